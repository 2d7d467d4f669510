package com.gallaria.cisframework;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Carries the JSON messages between the game and the SDKs, both ways:
 * {"protocol": "IAP", "name": "PurchaseProduct", "MessageId": 7, "properties": {"sdk": "...", ...}}.
 * A message goes to the receiver registered under its protocol; what the SDKs send reaches the
 * game's listener.
 */
public class CISApiDispatcher {
    private static final String TAG = "CISApiDispatcher";

    public interface CISApiProtocol {
        void processMessage(String messageName, CISApiMessage message);

        CISApiMessage processMessageCall(String messageName, CISApiMessage message);
    }

    /**
     * The game's side: receives each message sent to the game, as JSON.
     */
    public interface CISApiListener {
        void onMessage(String json);
    }

    public static class CISApiMessage {
        public final String protocol;
        public final String name;
        public Long MessageId;
        public final JSONObject properties;

        private CISApiMessage(String protocol, String name, JSONObject properties) {
            this.protocol = protocol;
            this.name = name;
            this.properties = properties;
        }

        public static CISApiMessage create(String protocol, String name) {
            return new CISApiMessage(protocol, name, new JSONObject());
        }

        public static CISApiMessage fromJson(String json) throws JSONException {
            JSONObject object = new JSONObject(json);
            JSONObject properties = object.optJSONObject("properties");
            CISApiMessage message = new CISApiMessage(object.getString("protocol"), object.getString("name"),
                    properties != null ? properties : new JSONObject());
            if (object.has("MessageId")) {
                message.MessageId = object.getLong("MessageId");
            }
            return message;
        }

        public void putProperty(String key, Object value) {
            try {
                properties.put(key, toJson(value));
            } catch (JSONException | IllegalAccessException e) {
                throw new IllegalArgumentException("property " + key + " cannot become JSON", e);
            }
        }

        public String toJson() {
            try {
                return new JSONObject().put("protocol", protocol).put("name", name)
                        .put("MessageId", MessageId).put("properties", properties).toString();
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        /**
         * Enums become their names, maps and collections JSON objects and arrays, and other
         * objects a JSON object of their public fields.
         */
        private static Object toJson(Object value) throws JSONException, IllegalAccessException {
            if (value == null) {
                return JSONObject.NULL;
            }
            if (value instanceof String || value instanceof Number || value instanceof Boolean
                    || value instanceof JSONObject || value instanceof JSONArray) {
                return value;
            }
            if (value instanceof Enum) {
                return ((Enum<?>) value).name();
            }
            if (value instanceof Collection) {
                JSONArray array = new JSONArray();
                for (Object item : (Collection<?>) value) {
                    array.put(toJson(item));
                }
                return array;
            }
            JSONObject object = new JSONObject();
            if (value instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                    object.put(String.valueOf(entry.getKey()), toJson(entry.getValue()));
                }
                return object;
            }
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    object.put(field.getName(), toJson(field.get(value)));
                }
            }
            return object;
        }
    }

    private static final HashMap<String, CISApiProtocol> s_receivers = new HashMap<>();
    private static CISApiListener s_listener;
    private static CISApiMessage s_msgCtx;
    private static Long s_nextSendMsgId;

    public static void RegistReceiver(String protocol, CISApiProtocol receiver) {
        s_receivers.put(protocol, receiver);
    }

    public static void SetListener(CISApiListener listener) {
        s_listener = listener;
    }

    /**
     * The message being processed, while its receiver runs.
     */
    public static CISApiMessage MsgCtx() {
        return s_msgCtx;
    }

    /**
     * The next message sent carries this id, as the reply to the request that had it.
     */
    public static void SetNextSendMsgId(Long id) {
        s_nextSendMsgId = id;
    }

    public static void SendMessage(CISApiMessage message) {
        message.MessageId = s_nextSendMsgId;
        s_nextSendMsgId = null;
        String json = message.toJson();
        CISApplication.LogD(TAG, "send: " + json);
        if (s_listener != null) {
            s_listener.onMessage(json);
        }
    }

    /**
     * Hands a message from the game to its receiver; replies come later through the listener.
     */
    public static void ProcessMessage(String json) throws JSONException {
        CISApiMessage message = CISApiMessage.fromJson(json);
        CISApiProtocol receiver = receiverOf(message);
        if (receiver == null) {
            return;
        }
        CISApiMessage previous = s_msgCtx;
        s_msgCtx = message;
        try {
            receiver.processMessage(message.name, message);
        } finally {
            s_msgCtx = previous;
        }
    }

    /**
     * Hands a call from the game to its receiver and returns the reply as JSON, or null when there
     * is none.
     */
    public static String ProcessMessageCall(String json) throws JSONException {
        CISApiMessage message = CISApiMessage.fromJson(json);
        CISApiProtocol receiver = receiverOf(message);
        if (receiver == null) {
            return null;
        }
        CISApiMessage previous = s_msgCtx;
        s_msgCtx = message;
        try {
            CISApiMessage reply = receiver.processMessageCall(message.name, message);
            if (reply == null) {
                return null;
            }
            reply.MessageId = message.MessageId;
            return reply.toJson();
        } finally {
            s_msgCtx = previous;
        }
    }

    private static CISApiProtocol receiverOf(CISApiMessage message) {
        CISApiProtocol receiver = s_receivers.get(message.protocol);
        if (receiver == null) {
            CISApplication.LogE(TAG, "no receiver for protocol " + message.protocol);
        }
        return receiver;
    }
}
