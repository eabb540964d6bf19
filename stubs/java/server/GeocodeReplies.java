package server;

import app.geocode.GeocodeData;
import app.geocode.GeocodeMessage;
import app.messages2.Waypoint;
import com.google.protobuf.nano.MessageNano;
import network.message.RequestMessage;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import server.StandInServer.Frame;

/**
 * Stands for the geocode server (GEOCODE_REQUEST over network.protocol.ByteTypeProtocol): it
 * searches the place list it ships for the query (network.message.RequestMessage.sessionToken;
 * every word, commas aside, must begin a word of the place's name, street or city) and answers
 * with the matches (app.geocode.GeocodeMessage), nearest first when the request carries a position.
 */
final class GeocodeReplies {
    static final int GEOCODE_REQUEST = 0x15;

    /** name, street, city, region, latitude, longitude */
    private static final Object[][] PLACES = {
            {"Pałac Kultury i Nauki", "plac Defilad 1", "Warszawa", "mazowieckie", 52.2318, 21.0060},
            {"Dworzec Centralny", "Aleje Jerozolimskie 54", "Warszawa", "mazowieckie", 52.2287, 21.0030},
            {"Zamek Królewski", "plac Zamkowy 4", "Warszawa", "mazowieckie", 52.2480, 21.0152},
            {"Lotnisko Chopina", "Żwirki i Wigury 1", "Warszawa", "mazowieckie", 52.1672, 20.9679},
            {"Stadion Narodowy", "aleja Księcia Józefa Poniatowskiego 1", "Warszawa", "mazowieckie", 52.2395, 21.0458},
            {"Rynek Główny", "Rynek Główny", "Kraków", "małopolskie", 50.0617, 19.9373},
            {"Wawel", "Wawel 5", "Kraków", "małopolskie", 50.0540, 19.9354},
            {"Dworzec Główny", "plac Dworcowy", "Kraków", "małopolskie", 50.0675, 19.9475},
            {"Długi Targ", "Długi Targ", "Gdańsk", "pomorskie", 54.3485, 18.6532},
            {"Rynek", "Rynek", "Wrocław", "dolnośląskie", 51.1100, 17.0320},
            {"Stary Rynek", "Stary Rynek", "Poznań", "wielkopolskie", 52.4083, 16.9335},
            {"Manufaktura", "Drewnowska 58", "Łódź", "łódzkie", 51.7793, 19.4468},
    };

    Frame answer(Frame q) throws Exception {
        RequestMessage request = MessageNano.mergeFrom(new RequestMessage(), q.body, 0, q.body.length);
        String[] words = request.sessionToken.toLowerCase(Locale.ROOT).trim().split("[\\s,]+");
        List<GeocodeData> found = new ArrayList<>();
        for (Object[] p : PLACES) {
            String all = (" " + p[0] + " " + p[1] + " " + p[2]).toLowerCase(Locale.ROOT);
            boolean match = words.length > 0 && !words[0].isEmpty();
            for (String w : words) match &= all.contains(" " + w);
            if (!match) continue;
            GeocodeData d = new GeocodeData();
            d.placeName = (String) p[0];
            d.poiName = (String) p[1];
            d.cityName = (String) p[2];
            d.region = (String) p[3];
            d.coordinates = new Waypoint();
            d.coordinates.x = (Double) p[4];
            d.coordinates.y = (Double) p[5];
            if (request.location != null) {
                d.distance = metres(request.location.latitude, request.location.longitude, d.coordinates.x, d.coordinates.y);
            }
            found.add(d);
        }
        found.sort(Comparator.comparingDouble(d -> d.distance));
        GeocodeMessage reply = new GeocodeMessage();
        reply.geocodes = found.toArray(new GeocodeData[0]);
        StandInServer.log("geocode '" + request.sessionToken + "': " + found.size() + " found");
        return new Frame(-1, GEOCODE_REQUEST, reply.toByteArray());
    }

    static double metres(double lat1, double lon1, double lat2, double lon2) {
        double r = Math.toRadians(1), dLat = (lat2 - lat1) * r, dLon = (lon2 - lon1) * r;
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1 * r) * Math.cos(lat2 * r) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
