/*
 * Downloads a Free Music Archive API response as soon as it is constructed and keeps the body in
 * memory. Each line is trimmed and the lines are joined with no separator. getDataset and
 * getTotalPages each parse the stored text again on every call.
 */
package app.obdevan.and.wpmusicwt;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FmaResponse {
  final FmaClient client;
  StringBuilder body;

  FmaResponse(FmaClient client, String downloadUrl) throws IOException {
    this.client = client;
    this.body = new StringBuilder();
    BufferedReader reader = null;
    try {
      reader = new BufferedReader(new InputStreamReader(new URL(downloadUrl).openStream(), "UTF-8"));
      for (String line; (line = reader.readLine()) != null;) {
        this.body.append(line.trim());
      }
    } finally {
      if (reader != null) {
        reader.close();
      }
    }
  }

  public JSONArray getDataset() throws JSONException {
    String rawJson = body.toString();
    // Turns every ":null" into an empty string, so these fields come back as "" rather than JSON
    // null. getTotalPages parses the text without this change.
    rawJson = rawJson.replaceAll(":null", ":\"\"");
    JSONObject jsonRoot = new JSONObject(rawJson);
    JSONArray resultArray = jsonRoot.getJSONArray("dataset");
    return resultArray;
  }

  public int getTotalPages() throws JSONException {
    String rawJson = body.toString();
    JSONObject jsonRoot = new JSONObject(rawJson);
    int pages = jsonRoot.getInt("total_pages");
    return pages;
  }
}
