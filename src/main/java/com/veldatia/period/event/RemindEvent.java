/*
 * Holds one Remind, reachable directly within the package as well as through the getter; setRemind
 * returns this.
 */
package com.veldatia.period.event;

import com.veldatia.period.model.Remind;

public class RemindEvent {
    Remind mRemind;

    public Remind getRemind() {
        return mRemind;
    }

    public RemindEvent setRemind(Remind remind) {
        mRemind = remind;
        return this;
    }
}
