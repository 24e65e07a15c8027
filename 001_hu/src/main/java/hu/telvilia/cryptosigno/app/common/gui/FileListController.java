package hu.telvilia.cryptosigno.app.common.gui;

/**
 * The owner of a file list: what a double click on the list does.
 */
public interface FileListController {

    void performDefaultAction();

}
