package ff.gg.hh.libs.adsbase.module.service.command;

import android.content.Context;

/**
 * A piece of work the SDK runs for a system event, such as InstallTask for an added package.
 */
public abstract class ServiceCommand {

    public abstract void execute(Context context);
}
