package telvilia.ext.client;

/**
 * An application handle: the components it hosts reach its services through the assistant.
 */
public interface App {

   AppAssistant getAssistant();

   /** The name the user logged in with; by default the user of the process. */
   default String getLoginUserName() {
      return System.getProperty("user.name");
   }

} //App
