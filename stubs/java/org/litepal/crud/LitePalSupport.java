/** Stand-in for LitePal's LitePalSupport: base class of model objects stored in the app's SQLite database. */
package org.litepal.crud;

import org.litepal.LitePal;

public abstract class LitePalSupport {
    /** Row id, 0 while unsaved; transient so that neither Gson nor the column mapping picks it up. */
    transient long baseObjId;

    public boolean save() {
        return LitePal.saveModel(this);
    }

    public long getBaseObjId() {
        return baseObjId;
    }
}
