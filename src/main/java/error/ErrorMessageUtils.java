/*
 * The text shown for an HTTP or system error code, or the given default for other codes.
 */
package error;

public class ErrorMessageUtils {
    public static String getMessage(int code, String defaultMessage) {
        switch (code) {
            case 401:
            case 403:
                return "登录已失效，请重新登录";
            case 404:
                return "请求的资源不存在";
            case 408:
            case 504:
                return "网络请求超时";
            case 500:
            case 502:
            case 503:
                return "服务器繁忙，请稍后重试";
            default:
                return defaultMessage;
        }
    }
}
