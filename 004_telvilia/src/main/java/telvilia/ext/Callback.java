package telvilia.ext;

/**
 * Notification from a component to its owner: a code, the name of the source and its data.
 */
public interface Callback {

   Object callback(int code, String source, Object data);

} //Callback
