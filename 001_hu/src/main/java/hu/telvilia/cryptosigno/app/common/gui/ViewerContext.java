/*
 * Contract for what a viewer reads: the DOM document, the assistant, the configuration, a validity
 * flag, a from and to date pair and a certificate. It also has an update method, whose effect each
 * implementation defines.
 */
package hu.telvilia.cryptosigno.app.common.gui;

import hu.telvilia.cryptosigno.app.common.config.Configuration;

import java.security.cert.X509Certificate;
import java.util.Date;

import org.w3c.dom.Document;

import telvilia.ext.client.AppAssistant;

public interface ViewerContext {

    public Document getDocument();

    public AppAssistant getAssistant();
    public Configuration getConfig();

    public void update();

    public boolean isValid();

    public Date getFromDate();

    public Date getToDate();

    public X509Certificate getCertificate();

}
