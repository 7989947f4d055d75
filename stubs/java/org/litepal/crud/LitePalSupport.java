package org.litepal.crud;

import org.litepal.LitePal;

/** Stand-in for LitePal's LitePalSupport: base class of model objects stored in the app's SQLite database. */
public abstract class LitePalSupport {
    /** Row id, 0 while unsaved. Transient so that neither Gson nor the column mapping picks it up. */
    transient long baseObjId;

    /** Inserts this object when new, otherwise updates its row by id. Returns true on success. */
    public boolean save() {
        return LitePal.saveModel(this);
    }

    public long getBaseObjId() {
        return baseObjId;
    }
}
