/*
 * The real-person avatar check: the signed order of a liveness check (faceidConfig, when one is to be taken),
 * and the photos compared, the live one (realPhotoInfo) and the avatar (currentPhotoInfo).
 */
package com.eltalin.base.network.entity.user;

public class FaceVerifyInfo implements java.io.Serializable {
    private FaceidConfig faceidConfig;
    private PhotoInfo realPhotoInfo;
    private PhotoInfo currentPhotoInfo;

    public FaceidConfig getFaceidConfig() {
        return faceidConfig;
    }

    public PhotoInfo getRealPhotoInfo() {
        return realPhotoInfo;
    }

    public PhotoInfo getCurrentPhotoInfo() {
        return currentPhotoInfo;
    }

    /** The liveness service's order: app id, order number, version, the server's sign and nonce. */
    public static class FaceidConfig implements java.io.Serializable {
        private String wbappId;
        private String orderNo;
        private String version;
        private String sign;
        private String nonce;

        public String getWbappId() {
            return wbappId;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public String getVersion() {
            return version;
        }

        public String getSign() {
            return sign;
        }

        public String getNonce() {
            return nonce;
        }
    }

    public static class PhotoInfo implements java.io.Serializable {
        private String photoUrl;

        public String getPhotoUrl() {
            return photoUrl;
        }
    }
}
