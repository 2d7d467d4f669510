/*
 * Base of the category receivers. The constructor registers each instance with the dispatcher
 * under its category's enum name, and each instance keeps its own table of SDKs filled by
 * register. For a message, it finds the SDK named by the "sdk" property, handles SDKInit and
 * GetSDKId itself for every category, and passes every other name to the subclass's receive or
 * call. Of the static helpers, ret only builds a message, while send and sendSDKInitResult also
 * push it through the dispatcher.
 */
package com.gallaria.cisframework.protocol;

import com.gallaria.cisframework.CISApiDispatcher;
import com.gallaria.cisframework.CISApiDispatcher.CISApiMessage;
import com.gallaria.cisframework.CISApplication;
import com.gallaria.cisframework.Defines.ProtocolCategory;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The receiver of one category's messages: it registers under the category's name and hands each
 * message to the SDK that its "sdk" property names.
 */
abstract class ProtocolReceiver<T extends ISDKProtocol> implements CISApiDispatcher.CISApiProtocol {
    private static final String TAG = "ProtocolReceiver";

    private final ProtocolCategory category;
    private final HashMap<String, T> sdks = new HashMap<>();

    ProtocolReceiver(ProtocolCategory category) {
        this.category = category;
        // Because registration happens here, the category goes live as soon as a subclass's static
        // RECEIVER is created.
        CISApiDispatcher.RegistReceiver(category.name(), this);
    }

    void register(String name, T sdk) {
        // Registering the same name again replaces the earlier SDK.
        sdks.put(name, sdk);
    }

    abstract void receive(T sdk, String messageName, JSONObject properties);

    abstract CISApiMessage call(T sdk, String messageName, JSONObject properties);

    @Override
    public void processMessage(String messageName, CISApiMessage message) {
        T sdk = sdkOf(message);
        if (sdk == null) {
            return;
        }
        if (messageName.equals("SDKInit")) {
            sdk.Receive_SDKInit(toMap(message.properties.optJSONObject("notifyUrl")), category);
        } else {
            receive(sdk, messageName, message.properties);
        }
    }

    @Override
    public CISApiMessage processMessageCall(String messageName, CISApiMessage message) {
        T sdk = sdkOf(message);
        if (sdk == null) {
            return null;
        }
        if (messageName.equals("GetSDKId")) {
            return sdk.Receive_GetSDKId(category);
        }
        return call(sdk, messageName, message.properties);
    }

    private T sdkOf(CISApiMessage message) {
        // A message without an "sdk" property looks up "", which matches nothing unless an SDK was
        // registered under that name; the message is then logged and dropped.
        T sdk = sdks.get(message.properties.optString("sdk"));
        if (sdk == null) {
            CISApplication.LogE(TAG, category + ": no SDK registered as " + message.properties.optString("sdk"));
        }
        return sdk;
    }

    static HashMap toMap(JSONObject object) {
        if (object == null) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // JSON null values become Java null, while nested objects and arrays stay as
            // JSONObject and JSONArray; {"a":1,"b":null} gives {a=1, b=null}.
            map.put(key, object.isNull(key) ? null : object.opt(key));
        }
        return map;
    }

    static CISApiMessage ret(ProtocolCategory category, String name, String key, Object value) {
        CISApiMessage message = CISApiMessage.create(category.name(), name);
        message.putProperty(key, value);
        return message;
    }

    static void send(ProtocolCategory category, String name, String key, Object value) {
        CISApiDispatcher.SendMessage(ret(category, name, key, value));
    }

    static void sendSDKInitResult(ProtocolCategory category, String sdk, boolean result, HashMap extra) {
        // Produces properties {"sdk":..., "result":..., "extra":...}, with a null extra serialized
        // as JSON null.
        CISApiMessage message = ret(category, "SDKInitResult", "sdk", sdk);
        message.putProperty("result", result);
        message.putProperty("extra", extra);
        CISApiDispatcher.SendMessage(message);
    }
}
