/*
 * SAX handler that pulls one result out of an XML reply, with the type passed in choosing what is
 * kept. Type 11 fills a WeatherDayRaw from the first five forecast elements. Type 12 takes the
 * first place element, and any other type leaves the result null. The finished flag stops
 * collection once enough has been read, and endDocument drops the result if finished was never
 * set. getResult is therefore only meaningful after parsing and returns null for partial replies.
 */
package com.zenlanor.cma.weather;

import org.json.JSONException;
import org.json.JSONStringer;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public final class WeatherXmlHandler extends DefaultHandler {
    boolean finished = false;
    int type = 0;
    boolean parsing = false;
    String buffer = "";
    private RequestInfoBase result;

    public WeatherXmlHandler(int type) {
        this.type = type;
        switch (type) {
            case 11:
                result = new WeatherDayRaw();
                return;
            case 12:
                result = new WeatherSectionHeader();
                return;
            default:
                return;
        }
    }

    public final RequestInfoBase getResult() {
        return result;
    }

    @Override
    public final void characters(char[] chars, int start, int length) throws SAXException {
        super.characters(chars, start, length);
        switch (type) {
        }
    }

    @Override
    public final void endDocument() throws SAXException {
        super.endDocument();
        // Example: a type 11 reply with only three forecast elements ends unfinished, so its
        // result is thrown away.
        if (!finished) {
            result = null;
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) throws SAXException {
        super.endElement(uri, localName, qName);
        switch (type) {
        }
    }

    @Override
    public final void startDocument() throws SAXException {
        super.startDocument();
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        String forecast;
        switch (type) {
            case 11:
                // Elements are matched by localName, which SAX fills only when the parser is
                // namespace-aware. The "temperature" attribute of a units element is stored in
                // updateTime.
                if (localName.equals("units") && !finished) {
                    ((WeatherDayRaw) result).updateTime = attributes.getValue("temperature");
                }
                // Each forecast element becomes a JSON object string built from its day, date,
                // low, high and code attributes, and is appended in document order.
                if (localName.equals("forecast") && !finished) {
                    try {
                        forecast = new JSONStringer().object().key("day").value(attributes.getValue("day")).key("date").value(attributes.getValue("date")).key("low").value(attributes.getValue("low")).key("high").value(attributes.getValue("high")).key("code").value(attributes.getValue("code")).endObject().toString();
                        ((WeatherDayRaw) result).forecastJson.add(forecast);
                    } catch (JSONException e) {
                        // A JSONException skips that entry but still reaches the size check, so
                        // finished needs five entries that were added successfully.
                        e.printStackTrace();
                    }
                    // After the fifth entry, finished blocks both branches, so a sixth forecast or
                    // a later units element is ignored.
                    if (((WeatherDayRaw) result).forecastJson.size() == 5) {
                        finished = true;
                        return;
                    }
                    return;
                }
                return;
            case 12:
                // Only the first place element is used; finished blocks the rest.
                if (localName.equals("place") && !finished) {
                    ((PlaceInfo) result).woeid = attributes.getValue("woeid");
                    ((PlaceInfo) result).woeName = attributes.getValue("woe_name");
                    finished = true;
                    return;
                }
                return;
            default:
                return;
        }
    }
}
