/*
 * Hands out parsers from the JDK's built-in SAX factory with namespace awareness switched on in
 * the constructor, so prefixed element names are split into a prefix and a local name. Parser
 * creation and feature get and set calls are forwarded to that delegate.
 */
package com.zenlanor.cma.weather;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * Stands in for the platform's SAX parser factory under the JVM host. On the device a parser from
 * SAXParserFactory.newInstance() processes namespaces unless told not to, so the weather feed's
 * "yweather:forecast" arrives with the local name "forecast"; the JVM's default factory does not
 * and gives empty local names. WeatherWidgetTest names this class in the system property
 * javax.xml.parsers.SAXParserFactory.
 */
public class PlatformSaxParserFactory extends SAXParserFactory {
    /**
     * newDefaultInstance ignores the system property, so building the delegate cannot load this
     * class again and recurse.
     */
    private final SAXParserFactory factory = SAXParserFactory.newDefaultInstance();

    public PlatformSaxParserFactory() {
        factory.setNamespaceAware(true);
    }

    @Override
    public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
        return factory.newSAXParser();
    }

    @Override
    public void setFeature(String name, boolean value)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        // Features go straight to the delegate, so a caller's settings reach the parsers it
        // creates.
        factory.setFeature(name, value);
    }

    @Override
    public boolean getFeature(String name)
            throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
        return factory.getFeature(name);
    }
}
