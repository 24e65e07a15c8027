package telvilia.tsa.asn.common;

import telvilia.tsa.util.InstanceFactory;
import telvilia.tsa.util.InternalErrorException;

/**
 * Instance factory that creates objects through their no-argument
 * constructor.
 */
final class ClassInstantiator extends InstanceFactory
{
    protected ClassInstantiator()
    {
    }

    /**
     * Returns a new instance of the given class.
     * 
     * @param theClass the class to instantiate.
     * @return the new instance.
     * @throws InternalErrorException if the class cannot be instantiated
     *                                or its constructor is not accessible.
     */
    @Override
    protected Object newInstance(Class theClass)
    {
        try
        {
            return theClass.newInstance();
        }
        catch (InstantiationException ie)
        {
            throw new InternalErrorException(strings, ie);
        }
        catch (IllegalAccessException iae)
        {
            throw new InternalErrorException(strings, iae);
        }
    }

    /**
     * Delegates to the superclass.
     * 
     * @param theClass      the class.
     * @param checkedAssertion the object passed on.
     * @param expectedClass the expected class.
     */
    @Override
    protected void checkType(Class theClass,
                             Object checkedAssertion,
                            Class expectedClass)
    {
        super.checkType(theClass, checkedAssertion, expectedClass);
    }

    /**
     * Delegates to the superclass.
     * 
     * @param theClass      the class to instantiate.
     * @param checkedAssertion the object passed on.
     * @param tryDefaultConstructor the flag passed on.
     * @return the result of the superclass.
     * @throws InstantiationException if the superclass throws it.
     */
    @Override
    protected Object newInstance(Class theClass,
                             Object checkedAssertion,
                            boolean tryDefaultConstructor)
                            throws InstantiationException
    {
        return super.newInstance(theClass, checkedAssertion,
                       tryDefaultConstructor);
    }

    static private final String strings;

    /**
     * Reverses the XOR scrambling applied to the string constant.
     *
     * @param text the scrambled text.
     * @return the interned plain text.
     */
    private static String unscramble(String text)
    {
        char[] chars = text.toCharArray();

        for (int i = 0; i < chars.length; ++i)
        {
            int key;

            switch (i % 5)
            {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 66;
                    break;
                default:
                    key = 47;
                    break;
            }

            chars[i] = (char)(chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    static
    {
        strings = unscramble("");
    }
}
