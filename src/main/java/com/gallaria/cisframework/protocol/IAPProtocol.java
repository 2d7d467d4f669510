/*
 * Turns IAP-category messages from the game into calls on the registered SDK and builds the
 * messages that SDKs send back. Creating the static RECEIVER registers the IAP receiver with the
 * dispatcher when this class is first initialized, for example by RegisterProtocol; an IAP message
 * that arrives earlier finds no receiver and is dropped. One-way messages go through receive and
 * synchronous calls through call. The optional interfaces are checked with instanceof. Send_
 * methods push a message through the dispatcher, while Ret_ methods only build a reply for a call
 * to return.
 */
package com.gallaria.cisframework.protocol;

import com.gallaria.cisframework.APIResult;
import com.gallaria.cisframework.CISApiDispatcher.CISApiMessage;
import com.gallaria.cisframework.Defines.ProtocolCategory;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The IAP category: products, purchases, restores and confirmations.
 */
public class IAPProtocol {

    /**
     * SDKInit and GetSDKId reach the SDK through the inherited ISDKProtocol methods, which
     * ProtocolReceiver handles itself.
     */
    public interface IIAPProtocol extends ISDKProtocol {
        void Receive_PurchaseProduct(PurchaseRequest purchaseRequest);

        void Receive_RestorePurchase();

        void Receive_ConfirmPurchase(TransactionInfo transactionInfo);
    }

    public interface IRefreshRequestProtocol {
        void Receive_RefreshProducts(ArrayList<String> products);
    }

    public interface ISDKConfigProtocol {
        CISApiMessage Receive_GetSDKConfig(String key);

        void Receive_SetSDKConfig(HashMap<String, String> config);
    }

    /**
     * Codes start at 1 because APIResult uses 0 for success.
     */
    public enum CISIAPRetCode {
        PurchaseFailed(1),
        PurchasePending(2),
        PurchaseCancel(3);

        private final int value;

        CISIAPRetCode(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum IAPProductType {
        Consumable,
        NonConsumable,
        Subscription;

        // 0: consumable, 1: non-consumable, 2: auto-renewable subscription
        public static IAPProductType fromInteger(int value) {
            // Indexes values() directly, so any value outside 0 to 2 throws
            // ArrayIndexOutOfBoundsException.
            return values()[value];
        }
    }

    public enum IAPProviderType {
        HUAWEI
    }

    public enum IAPSDKEnum {
        HuaWeiIAPSDKInfo
    }

    /**
     * When serialized by putProperty, each public field becomes a key and type becomes its enum
     * name, such as "Consumable".
     */
    public static class IAPProductInfo {
        public String sku;
        public String name;
        public String desc;
        public double price;
        public String currencyCode;
        public IAPProductType type;
    }

    public static class PurchaseRequest {
        public String sku;
        public String name;
        public double price;
        public String cisOrderID;
    }

    /**
     * extra holds the values as toMap leaves them, so nested objects stay JSONObject instances.
     */
    public static class TransactionInfo {
        public String token;
        public HashMap extra;
        public PurchaseRequest purchaseRequest;
        public IAPProviderType ptype;
    }

    /**
     * Absent keys read as "" for strings and NaN for price. For example, {"sku":"gem_100"} gives
     * sku "gem_100", name "", price NaN and cisOrderID "". A null object gives a null request.
     */
    private static PurchaseRequest purchaseRequest(JSONObject properties) {
        if (properties == null) {
            return null;
        }
        PurchaseRequest request = new PurchaseRequest();
        request.sku = properties.optString("sku");
        request.name = properties.optString("name");
        request.price = properties.optDouble("price");
        request.cisOrderID = properties.optString("cisOrderID");
        return request;
    }

    private static final ProtocolReceiver<IIAPProtocol> RECEIVER =
            new ProtocolReceiver<IIAPProtocol>(ProtocolCategory.IAP) {
                @Override
                void receive(IIAPProtocol sdk, String messageName, JSONObject properties) {
                    // An unknown message name matches no case and does nothing.
                    switch (messageName) {
                        case "PurchaseProduct":
                            // PurchaseProduct carries its fields directly in the message
                            // properties beside "sdk", so the whole properties object is parsed.
                            sdk.Receive_PurchaseProduct(purchaseRequest(properties));
                            break;
                        case "RestorePurchase":
                            sdk.Receive_RestorePurchase();
                            break;
                        case "ConfirmPurchase":
                            // ConfirmPurchase nests the request under "purchaseRequest": if that
                            // key is absent, info.purchaseRequest is null, and if "extra" is
                            // absent, info.extra is null.
                            TransactionInfo info = new TransactionInfo();
                            info.token = properties.optString("token");
                            info.extra = toMap(properties.optJSONObject("extra"));
                            info.purchaseRequest = purchaseRequest(properties.optJSONObject("purchaseRequest"));
                            sdk.Receive_ConfirmPurchase(info);
                            break;
                        case "RefreshProducts":
                            // An SDK without IRefreshRequestProtocol ignores the message; a
                            // missing "products" array still yields an empty list rather than
                            // null.
                            if (sdk instanceof IRefreshRequestProtocol) {
                                ArrayList<String> products = new ArrayList<>();
                                JSONArray ids = properties.optJSONArray("products");
                                for (int i = 0; ids != null && i < ids.length(); i++) {
                                    products.add(ids.optString(i));
                                }
                                ((IRefreshRequestProtocol) sdk).Receive_RefreshProducts(products);
                            }
                            break;
                        case "SetSDKConfig":
                            if (sdk instanceof ISDKConfigProtocol) {
                                ((ISDKConfigProtocol) sdk).Receive_SetSDKConfig(toMap(properties.optJSONObject("config")));
                            }
                            break;
                    }
                }

                @Override
                CISApiMessage call(IIAPProtocol sdk, String messageName, JSONObject properties) {
                    // Only GetSDKConfig is answered, with a missing "key" passed as "". A null
                    // return makes the dispatcher give the game null.
                    if (messageName.equals("GetSDKConfig") && sdk instanceof ISDKConfigProtocol) {
                        return ((ISDKConfigProtocol) sdk).Receive_GetSDKConfig(properties.optString("key"));
                    }
                    return null;
                }
            };

    public static void RegisterProtocol(String name, IIAPProtocol sdk) {
        RECEIVER.register(name, sdk);
    }

    /**
     * A null extra is serialized as JSON null.
     */
    public static void Send_SDKInitResult(String sdk, boolean result, HashMap extra) {
        ProtocolReceiver.sendSDKInitResult(ProtocolCategory.IAP, sdk, result, extra);
    }

    /**
     * The result's public fields become the property: Success() gives
     * {"code":0,"msg":"","errorCode":0,"data":null}.
     */
    public static void Send_OnPurchaseResult(APIResult result) {
        ProtocolReceiver.send(ProtocolCategory.IAP, "OnPurchaseResult", "result", result);
    }

    public static void Send_OnRestoreResult(APIResult result) {
        ProtocolReceiver.send(ProtocolCategory.IAP, "OnRestoreResult", "result", result);
    }

    public static void Send_OnRefreshResult(APIResult result) {
        ProtocolReceiver.send(ProtocolCategory.IAP, "OnRefreshResult", "result", result);
    }

    /**
     * Only builds the message; when Receive_GetSDKConfig returns it, ProcessMessageCall stamps it
     * with the request's MessageId.
     */
    public static CISApiMessage Ret_GetSDKConfigRet(String value) {
        return ProtocolReceiver.ret(ProtocolCategory.IAP, "GetSDKConfigRet", "value", value);
    }

    /**
     * Meant as the return value of Receive_GetSDKId for this category.
     */
    public static CISApiMessage Ret_GetSDKIdRet(String sdkId) {
        return ProtocolReceiver.ret(ProtocolCategory.IAP, "GetSDKIdRet", "sdkId", sdkId);
    }
}
