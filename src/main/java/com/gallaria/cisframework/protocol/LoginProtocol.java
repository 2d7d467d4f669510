/*
 * Turns Login-category messages into calls on the registered login SDK and builds the messages
 * that the SDK sends back. The static RECEIVER registers the Login receiver with the dispatcher
 * when this class is initialized. Real-name requests reach only SDKs that also implement
 * IRealNameExtProtocol and are dropped otherwise. Login answers no synchronous call except
 * GetSDKId, which ProtocolReceiver handles.
 */
package com.gallaria.cisframework.protocol;

import com.gallaria.cisframework.APIResult;
import com.gallaria.cisframework.CISApiDispatcher.CISApiMessage;
import com.gallaria.cisframework.Defines.ProtocolCategory;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The Login category: sign-in, real-name and anti-addiction messages.
 */
public class LoginProtocol {

    public interface ILoginProtocol extends ISDKProtocol {
        void Receive_LoginRequest(HashMap extra);

        void Receive_Logout();

        void Receive_AntiAddictionConfirm(HashMap extra);
    }

    public interface IRealNameExtProtocol {
        void Receive_GetRealNameUserInfo();

        void Receive_RequestRealNameVerify();
    }

    /**
     * Codes start at 1 because APIResult uses 0 for success.
     */
    public enum CISLoginRetCode {
        SDK_AUTH_FAILED(1),
        SDK_USER_CANCEL(2);

        private final int value;

        CISLoginRetCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum LoginSDKEnum {
        HuaWeiLoginSDKInfo
    }

    /**
     * If passed as an APIResult's data, it becomes a JSON object of these five fields, with extra
     * as a nested object.
     */
    public static class CISLoginUserData {
        public String userid;
        public String token;
        public String username;
        public HashMap extra;
        public String ptype;
    }

    public static class RealNameUserInfo {
        public String userid;
        public boolean isAdult;
        public boolean isVerified;
        public int playerDuration;
    }

    public enum CISAntiAddictionMsgType {
        Exit
    }

    /**
     * Sent as the "msg" property with enums as names, for example
     * {"type":"Exit","sdk":"HuaWeiLoginSDKInfo"}.
     */
    public static class CISAntiAddictionMsg {
        public CISAntiAddictionMsgType type;
        public LoginSDKEnum sdk;
    }

    private static final ProtocolReceiver<ILoginProtocol> RECEIVER =
            new ProtocolReceiver<ILoginProtocol>(ProtocolCategory.Login) {
                @Override
                void receive(ILoginProtocol sdk, String messageName, JSONObject properties) {
                    switch (messageName) {
                        case "LoginRequest":
                            // toMap returns null when "extra" is absent, so the SDK must accept a
                            // null map.
                            sdk.Receive_LoginRequest(toMap(properties.optJSONObject("extra")));
                            break;
                        case "Logout":
                            sdk.Receive_Logout();
                            break;
                        case "AntiAddictionConfirm":
                            sdk.Receive_AntiAddictionConfirm(toMap(properties.optJSONObject("extra")));
                            break;
                        case "GetRealNameUserInfo":
                            // SDKs without the real-name interface skip the message without
                            // logging.
                            if (sdk instanceof IRealNameExtProtocol) {
                                ((IRealNameExtProtocol) sdk).Receive_GetRealNameUserInfo();
                            }
                            break;
                        case "RequestRealNameVerify":
                            if (sdk instanceof IRealNameExtProtocol) {
                                ((IRealNameExtProtocol) sdk).Receive_RequestRealNameVerify();
                            }
                            break;
                    }
                }

                @Override
                CISApiMessage call(ILoginProtocol sdk, String messageName, JSONObject properties) {
                    // Always null, so the game receives null for any Login call other than
                    // GetSDKId.
                    return null;
                }
            };

    public static void RegisterProtocol(String name, ILoginProtocol sdk) {
        RECEIVER.register(name, sdk);
    }

    public static void Send_SDKInitResult(String sdk, boolean result, HashMap extra) {
        ProtocolReceiver.sendSDKInitResult(ProtocolCategory.Login, sdk, result, extra);
    }

    /**
     * SendMessage stamps any id pending from SetNextSendMsgId and then clears it, so only the
     * first message sent after that call carries the id.
     */
    public static void Send_LoginRequestResult(APIResult result) {
        ProtocolReceiver.send(ProtocolCategory.Login, "LoginRequestResult", "result", result);
    }

    public static void Send_GetRealNameUserInfoResult(APIResult result) {
        ProtocolReceiver.send(ProtocolCategory.Login, "GetRealNameUserInfoResult", "result", result);
    }

    public static void Send_RequestRealNameVerifyRet(APIResult result) {
        ProtocolReceiver.send(ProtocolCategory.Login, "RequestRealNameVerifyRet", "result", result);
    }

    public static void Send_AntiAddictionMessage(CISAntiAddictionMsg msg) {
        ProtocolReceiver.send(ProtocolCategory.Login, "AntiAddictionMessage", "msg", msg);
    }

    /**
     * Only builds the reply; ProcessMessageCall copies the request's MessageId onto it.
     */
    public static CISApiMessage Ret_GetSDKIdRet(String sdkId) {
        return ProtocolReceiver.ret(ProtocolCategory.Login, "GetSDKIdRet", "sdkId", sdkId);
    }
}
