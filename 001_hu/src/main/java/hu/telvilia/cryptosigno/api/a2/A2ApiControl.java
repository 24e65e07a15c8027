package hu.telvilia.cryptosigno.api.a2;

import hu.telvilia.cryptosigno.app.common.FlaggedControlCloner;

import java.util.Properties;

/**
 * The settings (the model's properties) that the API's operations share. It copies itself as a
 * control cloner.
 */
public class A2ApiControl implements FlaggedControlCloner {

    /** Read by the record list and the CSV tokenizer: anything but 0 ends their loops early; stays 0. */
    public static int controlFlag = 0;

    protected final Properties model = new Properties();
    private A2ApiControl lastCloned;

    public Properties getA2ApiModel() {
        return model;
    }

    public A2ApiControl cloneControl() {
        return cloneControl(false);
    }

    /** A copy with its own model properties; the lighter path is kept for the registries, which are shared then. */
    public A2ApiControl cloneControl(boolean useLighterPath) {
        A2ApiControl copy = new A2ApiControl();
        copy.model.putAll(model);
        lastCloned = copy;
        return copy;
    }

    public A2ApiControl getLastClonedControl() {
        return lastCloned;
    }

}
