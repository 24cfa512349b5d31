/*
 * Fetches a feed over a URL connection and passes each line of the response to a
 * FeedResponseParser. fetch looks up endpoint settings by a key built from the URL. When the
 * endpoint's method is POST or PUT, it sends the context's request body first, then reads the
 * reply line by line. A parser error code found after reading becomes a DriverException, and any
 * other failure is rewrapped with the feed URL.
 */
package LansaVia;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class RemoteFeedFetcher
  implements FeedSource
{
  private String urlSuffix = "";

  private FeedResponseParser feedHandler = null;
  private String baseUrl = "";

  /**
   * Replaced on each fetch; writeRequestBody writes to whichever connection fetch opened last.
   */
  private URLConnection connection = null;

  public RemoteFeedFetcher(String baseUrl)
  {
    this.baseUrl = baseUrl;
  }

  /**
   * Must run after the request method is set and before getInputStream, since setDoOutput has to
   * come before the connection is made.
   */
  private void writeRequestBody(FeedRequestBody body) throws Exception
  {
    connection.setDoOutput(true);
    // UTF-8, as the response is read.
    OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
    writer.write(FeedUtil.serialize(body));
    writer.close();
  }

  @Override
  public void fetch(FeedContext context, boolean flag)
    throws DriverException
  {
    String url = baseUrl + urlSuffix;
    try {
      EndpointInfo endpoint = context.endpoints.get(FeedUtil.getEndpointKey(url));
      connection = new URL(url).openConnection();
      feedHandler = new FeedResponseParser(context);
      FeedRequestBody body = context.getRequestBody();
      // Only POST and PUT send a body. Any other method, or no endpoint entry, keeps the
      // connection's default method and sends nothing.
      if ((endpoint != null) && (endpoint.httpMethod != null) && (("POST".equals(endpoint.httpMethod)) || ("PUT".equals(endpoint.httpMethod))))
      {
        ((HttpURLConnection)connection).setRequestMethod(endpoint.httpMethod);
        writeRequestBody(body);
      }

      // For HTTP, getInputStream sends the request if it has not gone yet and throws on an error
      // status; that exception lands in the generic catch below.
      BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
      try {
        String nextLine = "";
        while ((nextLine = reader.readLine()) != null) {
          feedHandler.parseLine(nextLine);
        }
      } finally {
        reader.close();
      }

      // Checked only after the whole response is parsed, so a parser error ends the fetch once
      // every line has been read.
      if (feedHandler.getErrorCode() != null)
        throw new DriverException(feedHandler.getErrorCode(), feedHandler.getErrorMessage());
    }
    catch (DriverException de) {
      throw de; // the feed's own error keeps its code
    }
    catch (FeedException fe) {
      // FeedException and all other exceptions get the same code and message; only DriverException
      // passes through unchanged.
      throw new DriverException("rsb:remote_feed_call", "Failed to get the feed '" + url + "' because of the following error. " + fe.getMessage());
    } catch (Exception e) {
      throw new DriverException("rsb:remote_feed_call", "Failed to get the feed '" + url + "' because of the following error. " + e.getMessage());
    }
  }
}
