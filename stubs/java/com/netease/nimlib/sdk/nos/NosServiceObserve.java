// Stand-in for the NetEase IM SDK (public API): file-transfer observers (only the SDK's own notifier fires them).
package com.netease.nimlib.sdk.nos;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.nos.model.NosTransferInfo;
import com.netease.nimlib.sdk.nos.model.NosTransferProgress;

public interface NosServiceObserve {
    void observeNosTransferProgress(Observer<NosTransferProgress> observer, boolean register);

    void observeNosTransferStatus(Observer<NosTransferInfo> observer, boolean register);
}
