/*
 * Builds a String by parsing each entry of octets as a byte, in a radix read from
 * Constants.values[0] as a base-8 number, then decoding the bytes with the platform default
 * charset.
 */
package telvilia.tsa.init;

class OctalBytesString
{
    String [] octets;
    
    OctalBytesString(String[] o)   {
        octets = o;
    }
    
    public String toString()    {
        final int length = octets.length;
        final byte [] data = new byte[length];
        
        for (int i = 0; i < length; i++)   
            data[i] = Byte.parseByte(octets[i], Byte.parseByte(Constants.values[0],8));
            
        return new String(data);
    }
}
