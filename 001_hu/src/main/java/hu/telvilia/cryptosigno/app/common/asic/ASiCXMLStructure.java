package hu.telvilia.cryptosigno.app.common.asic;

/**
 * Marks the classes that read and write an ASiC XML structure.
 */
public interface ASiCXMLStructure {
}
