package com.ixbetro.shell.delegate;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.ixbetro.shell.IxbetroHelper;
import com.selritra.api.ICommonDelegate;

/**
 * 通用代理类
 */
public class CommonDelegate implements ICommonDelegate {
    /**
     * The handler is bound to the main looper whichever thread constructs this delegate.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * HTTP callbacks call this from their own thread, so the toast is always posted to the main
     * thread.
     */
    @Override
    public void showToast(final String message, final int duration) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The activity is read when the runnable runs, not when the toast is posted.
                Toast.makeText(IxbetroHelper.getActivity(), message, duration).show();
            }
        });
    }

    /**
     * The shell shows no wait view of its own; SDKs that show one close it themselves.
     */
    @Override
    public void hideWaitView() {
    }
}
