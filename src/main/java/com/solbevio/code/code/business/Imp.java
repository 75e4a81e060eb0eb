package com.solbevio.code.code.business;

/**
 * Base of the community data holders: each keeps one list (fans, follows, posts, comments...)
 * that fill loads, flip pages on and destory drops, and reports it to the one callback last added.
 */
public abstract class Imp {

    @SuppressWarnings("rawtypes")
    protected ImpCallbak callback;

    /**
     * Makes callback the receiver of this holder's results, replacing the previous one.
     */
    @SuppressWarnings("rawtypes")
    public Imp addCallback(ImpCallbak callback) {
        this.callback = callback;
        return this;
    }

    /**
     * Loads the first page for id.
     */
    public abstract void fill(long id);

    /**
     * Loads the next page for id.
     */
    public abstract void flip(long id);

    /**
     * Reloads from the first page (a pull to refresh).
     */
    public void refresh() {
        fill(-1);
    }

    /**
     * Drops the held data and the holder itself.
     */
    public abstract void destory();
}
