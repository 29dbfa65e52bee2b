// Stand-in for the Pirates backend (http://api.example/Service.svc), which can't be had here.
// A small HTTP server on a free loopback port that answers proxied requests by their path:
// GET .../tweets?tweetid=N gives the offers of offers.json whose id is above N, POST .../device
// keeps a registration whose md5 signatures match the shared secret, and any other path serves
// the PNG file of that path under this folder (images/), or 404.
package com.caldarix.pirates.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Starts serving as soon as it is constructed, on a loopback port the system picks (port 0), which
 * getPort reports, and stop ends it at once. Each request's path is recorded before it is
 * answered. The offers file is read again on every tweets request, so edits show without a
 * restart. A signed registration replaces its old id in the set, and device answers
 * {"Result":true} or {"Result":false}. A 404 is sent with an empty body.
 */
public class PiratesBackend {

    public static final File HOME = new File("stubs/backend");

    private final HttpServer mServer;
    private final String mSecret;
    private final File mOffers;
    private final Set<String> mRegistrations = Collections.synchronizedSet(new LinkedHashSet<String>());
    private final List<String> mRequests = new CopyOnWriteArrayList<>();

    /**
     * @param secret the shared secret that signs registration ids
     * @param offers the JSON array of offers that tweets answers with
     */
    public PiratesBackend(String secret, File offers) throws IOException {
        mSecret = secret;
        mOffers = offers;
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public int getPort() {
        return mServer.getAddress().getPort();
    }

    public Set<String> getRegistrations() {
        return mRegistrations;
    }

    /**
     * The paths asked for so far, in order.
     */
    public List<String> getRequests() {
        return mRequests;
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        mRequests.add(path);
        String type = "application/json; charset=utf-8";
        int status = 200;
        byte[] body;
        if (path.endsWith("/tweets")) {
            String query = exchange.getRequestURI().getQuery();
            body = tweets(Long.parseLong(query.substring(query.indexOf("tweetid=") + 8)));
        } else if (path.endsWith("/device") && "POST".equals(exchange.getRequestMethod())) {
            body = device(new Gson().fromJson(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class));
        } else {
            File image = new File(HOME, path);
            type = "image/png";
            if (path.endsWith(".png") && image.isFile()) {
                body = Files.readAllBytes(image.toPath());
            } else {
                status = 404;
                body = new byte[0];
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private byte[] tweets(long tweetId) throws IOException {
        JsonArray tweets = new JsonArray();
        for (JsonElement offer : new Gson().fromJson(new String(Files.readAllBytes(mOffers.toPath()), StandardCharsets.UTF_8), JsonArray.class)) {
            if (Long.parseLong(offer.getAsJsonObject().get("TweetIdStr").getAsString()) > tweetId) {
                tweets.add(offer);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("Result", true);
        reply.add("Tweets", tweets);
        return reply.toString().getBytes(StandardCharsets.UTF_8);
    }

    private byte[] device(JsonObject registration) {
        String regId = registration.get("RegistrationId").getAsString();
        String oldRegId = registration.has("OldRegistrationId") ? registration.get("OldRegistrationId").getAsString() : null;
        boolean signed = md5(regId + mSecret).equals(registration.get("md5").getAsString())
                && (oldRegId == null || (registration.has("md5_old") && md5(oldRegId + mSecret).equals(registration.get("md5_old").getAsString())));
        if (signed) {
            mRegistrations.remove(oldRegId);
            mRegistrations.add(regId);
        }
        return ("{\"Result\":" + signed + "}").getBytes(StandardCharsets.UTF_8);
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
