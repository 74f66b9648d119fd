/*
 * Hands out a SportDataProcessor per sensor address, plus a default one.
 */
package unnamed;

/**
 * Gives the data processor of each sensor address.
 */
public interface ProcessorRegistry {
    SportDataProcessor getDefaultProcessor();

    SportDataProcessor getProcessor(String sensorAddress);
}
