/*
 * Called by Firebase when the instance-ID token changes; it reads the current token and logs it at
 * verbose level after a decoded prefix, and does nothing else with it.
 */
package com.tellevio.reward.game.gamebox_component;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import codec.StringDecoder;

import logging.Logger;

public class GameBoxFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Logger.verbose(StringDecoder.decode(new byte[]{}, "") + refreshedToken);

    }
}
