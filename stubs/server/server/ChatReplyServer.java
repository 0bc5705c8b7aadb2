/*
 * Stand-in for the chat robot's reply service (ConversationActivity's server-sent-events address under HttpUrlManager's
 * "system_chat_reply_url"), for the tests and the start command. GET /gpt/chat/getMessageReply?messages=[{"content":..,
 * "role":"user"}] streams a reply made from the last line of the dialog it is sent ("A:"/"B:" lines), as
 * text/event-stream chunks {"choices":[{"delta":{"content":..}}]}: the speaker "A", ":", then the reply; then it closes.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class ChatReplyServer {
    private HttpServer http;

    public ChatReplyServer start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/gpt/chat/getMessageReply", this::reply);
        http.start();
        return this;
    }

    /** The base address to store as "system_chat_reply_url". */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    /** The reply to the dialog: an answer to its last line. */
    static String replyTo(String dialog) {
        String last = "";
        for (String line : dialog.split("\n")) {
            if (line.startsWith("A:") || line.startsWith("B:")) last = line.substring(2);
        }
        return "收到「" + last + "」，回头细聊";
    }

    private void reply(HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getRawQuery();
        String messages = URLDecoder.decode(query.substring(query.indexOf("messages=") + 9), StandardCharsets.UTF_8.name());
        JsonArray sent = JsonParser.parseString(messages).getAsJsonArray();
        String dialog = sent.get(sent.size() - 1).getAsJsonObject().get("content").getAsString();
        ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = ex.getResponseBody()) {
            for (String chunk : new String[] {"A", ":", replyTo(dialog)}) {
                JsonObject delta = new JsonObject();
                delta.addProperty("content", chunk);
                JsonObject choice = new JsonObject();
                choice.add("delta", delta);
                JsonArray choices = new JsonArray();
                choices.add(choice);
                JsonObject event = new JsonObject();
                event.add("choices", choices);
                out.write(("data: " + event + "\n\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        }
    }
}
