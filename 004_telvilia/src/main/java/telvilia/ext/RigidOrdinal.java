package telvilia.ext;

/**
 * Marker class: callers take its class loader to find the resources shipped beside it.
 */
public class RigidOrdinal {
} //RigidOrdinal
