// Stand-in for the Samsung Accessory file transfer SDK's SAFileTransfer: every transfer completes
// (posted to the main looper) and its path is kept in a list.
package com.samsung.android.sdk.accessoryfiletransfer;

import android.os.Handler;
import android.os.Looper;

import com.samsung.android.sdk.accessory.SAAgentV2;
import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.util.ArrayList;
import java.util.List;

public class SAFileTransfer {
    /**
     * Stand-in only: the path of every file sent, in order, by all transfers.
     */
    public static final List<String> sentFiles = new ArrayList<>();
    private final EventListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int lastTransactionId = 0;

    public interface EventListener {
        void onProgressChanged(int transId, int progress);

        void onTransferCompleted(int transId, String fileName, int errorCode);

        void onTransferRequested(int transId, String fileName);

        void onCancelAllCompleted(int errorCode);
    }

    public SAFileTransfer(SAAgentV2 agent, EventListener listener) {
        this.listener = listener;
    }

    public int send(SAPeerAgent peerAgent, String fileName) {
        final int transId = ++lastTransactionId;
        sentFiles.add(fileName);
        handler.post(() -> listener.onTransferCompleted(transId, fileName, 0));
        return transId;
    }
}
