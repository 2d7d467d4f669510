package com.gallaria.cisframework.protocol;

import com.gallaria.cisframework.CISApiDispatcher.CISApiMessage;
import com.gallaria.cisframework.Defines.ProtocolCategory;

import java.util.HashMap;

/**
 * The messages that an SDK answers in every category: the category is the protocol that the
 * message came to.
 */
public interface ISDKProtocol {
    void Receive_SDKInit(HashMap notifyUrl, ProtocolCategory category);

    CISApiMessage Receive_GetSDKId(ProtocolCategory category);
}
