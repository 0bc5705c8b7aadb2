/*
 * Tells the recharge dialog which amount was picked: a U-coin amount (the SVIP list's choice is cleared)
 * or an SVIP one (the U-coin list's choice is cleared). One choice at a time.
 */
package event;

import com.eltalin.base.network.entity.vip.VipRechargeEntity;

import java.util.ArrayList;
import java.util.List;

public class RechargeSelectionManager {
    private static final RechargeSelectionManager instance = new RechargeSelectionManager();
    private final List<RechargeSelectionListener> listeners = new ArrayList<>();

    public interface RechargeSelectionListener {
        /** An SVIP amount was picked: clear the U-coin list and keep this one. */
        void resetUAndSelect(VipRechargeEntity entity);

        /** A U-coin amount was picked: clear the SVIP list and keep this one. */
        void resetSvipAndSelect(VipRechargeEntity entity);
    }

    public static RechargeSelectionManager getInstance() {
        return instance;
    }

    public synchronized void register(RechargeSelectionListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void unregister(RechargeSelectionListener listener) {
        listeners.remove(listener);
    }

    public synchronized void notifyItemSelected(VipRechargeEntity entity) {
        for (RechargeSelectionListener l : new ArrayList<>(listeners)) {
            l.resetSvipAndSelect(entity);
        }
    }

    public synchronized void notifySvipItemSelected(VipRechargeEntity entity) {
        for (RechargeSelectionListener l : new ArrayList<>(listeners)) {
            l.resetUAndSelect(entity);
        }
    }
}
