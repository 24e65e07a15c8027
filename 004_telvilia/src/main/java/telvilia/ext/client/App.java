package telvilia.ext.client;

/**
 * An application handle: the components it hosts reach its services through the assistant.
 */
public interface App {

   AppAssistant getAssistant();

} //App
