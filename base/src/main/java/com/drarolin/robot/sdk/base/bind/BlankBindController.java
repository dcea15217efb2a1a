package com.drarolin.robot.sdk.base.bind;

import android.content.Context;

/**
 * this controller will never stop the service from binding.
 */

public class BlankBindController implements BindController {

    @Override
    public void init(Context context, ServiceBinder serviceBinder) {

    }

    @Override
    public boolean bindAcceptable() {
        // Always accepts, whatever the app state.
        return true;
    }

}
