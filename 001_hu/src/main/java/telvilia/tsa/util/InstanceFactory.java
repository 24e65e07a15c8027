package telvilia.tsa.util;

import java.lang.reflect.Constructor;

/**
 * Creates objects of classes known at run time.
 */
public abstract class InstanceFactory
{
    protected InstanceFactory()
    {
    }

    /** A new instance by the default constructor. */
    protected abstract Object newInstance(Class theClass);

    /** Refuses a class that is not the expected one or a subclass of it; the assertion names the use. */
    protected void checkType(Class theClass, Object checkedAssertion, Class expectedClass)
    {
        if (!expectedClass.isAssignableFrom(theClass))
            throw new InternalErrorException(checkedAssertion + ": " + theClass.getName()
                                             + " is not a " + expectedClass.getName());
    }

    /**
     * A new instance by the constructor that takes the argument, or, when there is none and
     * tryDefaultConstructor is true, by the default constructor.
     */
    protected Object newInstance(Class theClass, Object argument, boolean tryDefaultConstructor)
        throws InstantiationException
    {
        for (Constructor c : theClass.getConstructors())
        {
            if (c.getParameterCount() == 1 && c.getParameterTypes()[0].isInstance(argument))
            {
                try
                {
                    return c.newInstance(argument);
                }
                catch (ReflectiveOperationException e)
                {
                    InstantiationException ie = new InstantiationException(theClass.getName());
                    ie.initCause(e);
                    throw ie;
                }
            }
        }
        if (!tryDefaultConstructor)
            throw new InstantiationException(theClass.getName() + ": no constructor for " + argument);
        return newInstance(theClass);
    }
}
