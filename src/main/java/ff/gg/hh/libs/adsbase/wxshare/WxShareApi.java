/*
 * Sends text, image and web page shares to a messaging SDK that is reached only through
 * reflection, so the code compiles and runs without that SDK on the class path. Each share method
 * builds its media object, checks it with the SDK's checkArgs and hands it to sendRequest.
 * sendRequest wraps the object in a send request, creates an API instance, sends the request and
 * then stores the caller's extra. When one of the reflection exceptions the share methods catch
 * occurs, the share does nothing.
 */
package ff.gg.hh.libs.adsbase.wxshare;

import android.content.Context;

import ff.gg.hh.libs.adsbase.share.ValueCache;
import ff.gg.hh.libs.base.config.AppInfo;
import ff.gg.hh.libs.common.util.PackageUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class WxShareApi {

    private static boolean registered = false;

    /**
     * Cached once found; if the lookup fails, it stays null and is tried again on the next call.
     */
    private static Class apiClass;

    private static Class getApiClass(){
        if(apiClass == null){
            try{
                apiClass = Class.forName("com.tencent.mm.sdk.openapi.IWXAPI");
            }catch (Exception e){
            }
        }
        return apiClass;
    }

    /**
     * Always asks for signature checking.
     */
    private static Object createApi(Context ctx, String appId){
        return createWxApi(ctx, appId, true);
    }

    /**
     * Calls the SDK's static factory by reflection, where the target argument is ignored, and
     * returns null on any exception, including a missing SDK.
     */
    private static Object createWxApi(Context ctx, String appId, boolean checkSignature){
        try{
            Class cls = Class.forName("com.tencent.mm.sdk.openapi.WXAPIFactory");
            Method m = cls.getDeclaredMethod("createWXAPI", Context.class, String.class, boolean.class);
            return m.invoke(cls, ctx, appId, checkSignature);
        }catch (Exception e){
        }

        return null;
    }

    /**
     * Shares objInfo as plain text with no title, description or thumbnail, by way of the
     * deprecated shareText.
     */
    public static void shareMessage(Context ctx, String transaction, Object callbackExtra,
                                    String objInfo, int targetWx){
        shareText(ctx, transaction, callbackExtra, null, null, objInfo, null, targetWx);
    }

    /**
     * Field names must match the SDK's public fields exactly, or NoSuchFieldException goes to the
     * caller. The transaction is also the key under which callbackExtra
     * is stored.
     */
    private static void sendRequest(Context ctx, String transaction, Object callbackExtra,
                                    String title, String description, Object objInfo,
                                    byte[] thumbData, int targetWx) throws ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        // The media object goes into the message, and the message goes into a request with the
        // transaction and with the scene taken from targetWx; the request's own checkArgs must
        // pass before anything is sent.
        Class wxMediaMessageClass = Class.forName("com.tencent.mm.sdk.modelmsg.WXMediaMessage");
        Object mediaMsg = wxMediaMessageClass.getConstructor().newInstance();
        Field f = wxMediaMessageClass.getField("mediaObject");
        f.set(mediaMsg, objInfo);
        f = wxMediaMessageClass.getField("title");
        f.set(mediaMsg, title);
        f = wxMediaMessageClass.getField("description");
        f.set(mediaMsg, description);
        f = wxMediaMessageClass.getField("thumbData");
        f.set(mediaMsg, thumbData);

        Class req_cls = Class.forName("com.tencent.mm.sdk.modelmsg.SendMessageToWX$Req");
        Object req = req_cls.getConstructor().newInstance();
        f = req_cls.getField("transaction");
        f.set(req, transaction);
        f = req_cls.getField("message");
        f.set(req, mediaMsg);
        f = req_cls.getField("scene");
        f.set(req, targetWx);

        Method checkArgsMethod = req_cls.getDeclaredMethod("checkArgs");
        if(!(Boolean) checkArgsMethod.invoke(req)){
            // IllegalArgumentException is not among the exceptions the share methods catch, so
            // this one reaches their caller.
            throw new IllegalArgumentException("SendMessageToWx.Req param illegal!");
        }

        Class baseReqCls = Class.forName("com.tencent.mm.sdk.modelbase.BaseReq");
        Method sendMethod = getApiClass().getDeclaredMethod("sendReq", baseReqCls);
        // A new api instance is created for every send, using the app id from AppInfo. Without one
        // nothing is sent, as when the SDK is missing.
        Object api = createApi(ctx, AppInfo.getWxAppId(ctx));
        if (api == null) {
            return;
        }
        sendMethod.invoke(api, req);

        // Reached only after sendReq returns normally on a real API instance.
        ValueCache.putIfAbsent(transaction, callbackExtra);
    }

    /**
     * The text object must pass its own checkArgs before sendRequest runs; a failed check throws
     * IllegalArgumentException, which escapes because only the reflection exceptions are caught.
     */
    @Deprecated
    public static void shareText(Context ctx, String transaction, Object callbackExtra, String title,
                                 String description, String text, byte[] thumbData,
                                 int targetWx){
        try{
            Class reqCls = Class.forName("com.tencent.mm.sdk.modelmsg.WXTextObject");

            Object wxTextObj = reqCls.getConstructor().newInstance();
            Field f = reqCls.getField("text");
            f.set(wxTextObj, text);

            Method checkArgsMethod = reqCls.getDeclaredMethod("checkArgs");
            if(!(Boolean) checkArgsMethod.invoke(wxTextObj)){
                throw new IllegalArgumentException("text param illegal!");
            }

            sendRequest(ctx, transaction, callbackExtra, title, description, wxTextObj, thumbData, targetWx);
        }catch (ClassNotFoundException e){
        }catch (InstantiationException e){
        }catch (InvocationTargetException e){
        }catch (NoSuchMethodException e){
        }catch (NoSuchFieldException e){
        }catch (IllegalAccessException e){
        }
    }

    /**
     * Only one image source is set: the first non-null of imageUrl, imageData and imagePath, in
     * that order. Passing both a url and bytes sends only the url. With all three null none is
     * set, and the SDK's checkArgs decides.
     */
    public static void shareImage(Context ctx, String transaction, Object callbackExtra, String title,
                                  String description, String imageUrl, byte[] imageData,
                                  String imagePath, byte[] thumbData, int targetWx){
        try{
            Class reqCls = Class.forName("com.tencent.mm.sdk.modelmsg.WXImageObject");

            Object img = reqCls.getConstructor().newInstance();
            Field f = null;
            if(imageUrl != null){
                f = reqCls.getField("imageUrl");
                f.set(img, imageUrl);
            }else if(imageData != null){
                f = reqCls.getField("imageData");
                f.set(img, imageData);
            }else if(imagePath != null){
                f = reqCls.getField("imagePath");
                f.set(img, imagePath);
            }

            Method checkArgsMethod = reqCls.getDeclaredMethod("checkArgs");
            if(!(Boolean) checkArgsMethod.invoke(img)){
                throw new IllegalArgumentException("image param illegal!");
            }

            sendRequest(ctx, transaction, callbackExtra, title, description, img, thumbData, targetWx);
        }catch (ClassNotFoundException e){
        }catch (InstantiationException e){
        }catch (InvocationTargetException e){
        }catch (NoSuchMethodException e){
        }catch (NoSuchFieldException e){
        }catch (IllegalAccessException e){
        }
    }

    /**
     * Reports through PackageUtil whether the package named here is installed; it does not check
     * for the SDK classes.
     */
    public static boolean isWxInstalled(Context ctx){
        return PackageUtil.isInstalled(ctx, "com.tencent.mm");
    }

    /**
     * Follows the same flow as shareText, using a web page object that holds the url.
     */
    public static void shareWebpage(Context ctx, String transaction, Object callbackExtra,
                                    String title, String description, String url, byte[] thumbData,
                                    int targetWx){
        try{
            Class reqCls = Class.forName("com.tencent.mm.sdk.modelmsg.WXWebpageObject");

            Object wxWebpageObject = reqCls.getConstructor().newInstance();
            Field f = reqCls.getField("webpageUrl");
            f.set(wxWebpageObject, url);

            Method checkArgsMethod = reqCls.getDeclaredMethod("checkArgs");
            if(!(Boolean) checkArgsMethod.invoke(wxWebpageObject)){
                throw new IllegalArgumentException("webpageUrl param illegal!");
            }

            sendRequest(ctx, transaction, callbackExtra, title, description, wxWebpageObject, thumbData,
                    targetWx);
        }catch (ClassNotFoundException e){
        }catch (InstantiationException e){
        }catch (InvocationTargetException e){
        }catch (NoSuchMethodException e){
        }catch (NoSuchFieldException e){
        }catch (IllegalAccessException e){
        }
    }

    /**
     * Creates a fresh API instance, reads its supported API level, parses that value through its
     * string form and compares it with the fixed threshold. Any failure, including a missing SDK
     * or a non-numeric value, yields false.
     */
    public static boolean isApiSupported(Context ctx){
        try{
            Object api = createApi(ctx, AppInfo.getWxAppId(ctx));
            Method method = getApiClass().getMethod("getWXAppSupportAPI");
            int versionCode = Integer.parseInt(String.valueOf(method.invoke(api)));
            return versionCode >= 0x21020001;
        }catch (Exception e){
        }

        return false;
    }

}
