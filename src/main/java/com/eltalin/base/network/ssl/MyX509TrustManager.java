package com.eltalin.base.network.ssl;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

import util.Base64Utils;

public class MyX509TrustManager implements X509TrustManager
{

    String publicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzU3T0VFAxpw0+Ho00V+ZAk" +
            "xANiJXI19TIp6hCcLF/Et2WppUA8GtDep9nuPhZF08kK/nogecEAuAia6RxcyynQMz" +
            "B8mnLkk9dv83DKoOl3pARbDaIGt0w1DgkFild7llqaESbs6tz+yagyQftjmdMRekEw" +
            "hKGuf31YOGcMTmN26apyArzcXvYj3HkkHeC8GT7ZlSPIQ0JPgQj8f92BYMU9yF9SxU" +
            "NX7ucef9BFqE7cu2vJbSs+hd6R6Vh1bEtk9MV6S/y5KCIRavZxLk+gHdwEEPqEuNiO47BrT" +
            "tsYy2tlMPZnZqTW2DDkmLJI10BbqKmqz2CDX/u+uDipJQpQW4FwIDAQAB";

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {

    }

    @Override

    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException
    {
        String source = "";
        try
        {
            source = Base64Utils.encode(chain[0].getPublicKey().getEncoded());
            chain[0].checkValidity();
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        if (!publicKey.equals(source))
        {
            throw new CertificateException();
        }
    }


    @Override
    public X509Certificate[] getAcceptedIssuers()
    {

        return new X509Certificate[0];

    }

}
