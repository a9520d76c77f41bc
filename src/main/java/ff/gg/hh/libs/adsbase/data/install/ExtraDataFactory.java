package ff.gg.hh.libs.adsbase.data.install;

/**
 * Makes the empty ExtraData that a stored record's extra JSON is read back into.
 */
public abstract class ExtraDataFactory {

    protected abstract ExtraData create();
}
