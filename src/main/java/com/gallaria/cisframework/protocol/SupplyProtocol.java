/*
 * Routes Supply-category messages to the registered SDK, which must implement the rating interface
 * to register at all and may also implement the game community one. The static RECEIVER registers
 * the Supply receiver with the dispatcher when this class is initialized. receive tries the rating
 * names first, then the community names, but only for SDKs that also implement
 * ISupplyGameCommunityProtocol. call answers only the in-game rating support query.
 */
package com.gallaria.cisframework.protocol;

import com.gallaria.cisframework.CISApiDispatcher.CISApiMessage;
import com.gallaria.cisframework.Defines.ProtocolCategory;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * The Supply category: rating and game community messages.
 */
public class SupplyProtocol {

    public interface ISupplyRatingProtocol extends ISDKProtocol {
        CISApiMessage Receive_Rating_IsSupportInGameRating(RatingPlatform platform);

        void Receive_Rating_LaunchInGameRating(String ratingUrl, RatingPlatform platform);

        void Receive_Rating_LaunchPlatformRating(String ratingUrl, RatingPlatform platform);
    }

    public interface ISupplyGameCommunityProtocol {
        void Receive_GameCommunityOpen();

        void Receive_GameCommunityFetchNotification();

        void Receive_GameCommunityClose();
    }

    public enum SupplementarySDKEnum {
        RatingSupplementarySDKInfo,
        HuaweiGameCommunitySupplementarySDKInfo
    }

    public enum RatingPlatform {
        GooglePlay,
        AppStore,
        AppGallery
    }

    public enum RatingQueryStatus {
        Success,
        AppRequired,
        Failed
    }

    /**
     * An empty or missing "platform" gives null. Any other string must match an enum name exactly,
     * such as "AppGallery"; otherwise valueOf throws IllegalArgumentException, which passes out
     * through the dispatcher's ProcessMessage.
     */
    private static RatingPlatform platform(JSONObject properties) {
        String platform = properties.optString("platform");
        return platform.isEmpty() ? null : RatingPlatform.valueOf(platform);
    }

    private static final ProtocolReceiver<ISupplyRatingProtocol> RECEIVER =
            new ProtocolReceiver<ISupplyRatingProtocol>(ProtocolCategory.Supply) {
                @Override
                void receive(ISupplyRatingProtocol sdk, String messageName, JSONObject properties) {
                    // The rating and community names differ, so at most one case in the two
                    // switches runs; unknown names do nothing.
                    switch (messageName) {
                        case "Rating_LaunchInGameRating":
                            sdk.Receive_Rating_LaunchInGameRating(properties.optString("ratingUrl"), platform(properties));
                            break;
                        case "Rating_LaunchPlatformRating":
                            sdk.Receive_Rating_LaunchPlatformRating(properties.optString("ratingUrl"), platform(properties));
                            break;
                    }
                    // Returning here stops only the community handling, because rating messages
                    // have already been handled above.
                    if (!(sdk instanceof ISupplyGameCommunityProtocol)) {
                        return;
                    }
                    ISupplyGameCommunityProtocol community = (ISupplyGameCommunityProtocol) sdk;
                    switch (messageName) {
                        case "GameCommunityOpen":
                            community.Receive_GameCommunityOpen();
                            break;
                        case "GameCommunityFetchNotification":
                            community.Receive_GameCommunityFetchNotification();
                            break;
                        case "GameCommunityClose":
                            community.Receive_GameCommunityClose();
                            break;
                    }
                }

                @Override
                CISApiMessage call(ISupplyRatingProtocol sdk, String messageName, JSONObject properties) {
                    // Any other call name returns null, so the game receives no reply.
                    if (messageName.equals("Rating_IsSupportInGameRating")) {
                        return sdk.Receive_Rating_IsSupportInGameRating(platform(properties));
                    }
                    return null;
                }
            };

    public static void RegisterProtocol(String name, ISupplyRatingProtocol sdk) {
        RECEIVER.register(name, sdk);
    }

    public static void Send_SDKInitResult(String sdk, boolean result, HashMap extra) {
        ProtocolReceiver.sendSDKInitResult(ProtocolCategory.Supply, sdk, result, extra);
    }

    /**
     * The status goes out as its enum name, for example {"status":"AppRequired"}.
     */
    public static void Send_Rating_LaunchPlatformRatingRet(RatingQueryStatus status) {
        ProtocolReceiver.send(ProtocolCategory.Supply, "Rating_LaunchPlatformRatingRet", "status", status);
    }

    /**
     * Builds the reply that Receive_Rating_IsSupportInGameRating returns, for example
     * {"result":true}.
     */
    public static CISApiMessage Ret_Rating_IsSupportInGameRatingRet(boolean result) {
        return ProtocolReceiver.ret(ProtocolCategory.Supply, "Rating_IsSupportInGameRatingRet", "result", result);
    }

    /**
     * Meant as the return value of Receive_GetSDKId for Supply; the request's MessageId is copied
     * onto it.
     */
    public static CISApiMessage Ret_GetSDKIdRet(String sdkId) {
        return ProtocolReceiver.ret(ProtocolCategory.Supply, "GetSDKIdRet", "sdkId", sdkId);
    }
}
