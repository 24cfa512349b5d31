/*
 * Turns an info keyword element into a script template. The constructor reads each attribute into
 * a known field, keeps other-prefixed extras and rejects anything else. It then writes an XML root
 * element with the info element's opening tag and hands that text, the body and the closing tags
 * to a ScriptTemplate. Executing the statement only reports its position and enters and leaves it
 * on the visitor.
 */
package LansaVia;

import java.util.Enumeration;
import java.util.Hashtable;

public class InfoScript
  implements ParsedStatement
{
  static final KeywordType INFO_TYPE = new KeywordType("info", new String[] { "rsb:info", "api:info", "arc:info" });

  private ParseContext scriptDef;
  private ScriptTemplate script = null;
  private String name = null;

  public InfoScript(ParseContext scriptDef)
    throws LocatedException
  {
    this.scriptDef = scriptDef;

    // Resolved first because the name is both the XML element name and part of the error message
    // thrown below.
    name = INFO_TYPE.resolve(scriptDef);

    String descUpper = "";
    String keywords = "";
    String infoUpper = "";
    // treatas falls back to list when the attribute is absent.
    String listUpper = "list";
    String runUrl = "";
    String props = "";
    // Three states: -1 means the attribute was not given, 1 means it equals true in any case, and
    // 0 means any other value, so validate="yes" gives 0.
    int validate = -1;
    String opts = "";
    String con = "";
    String users = "";
    String roles = "";

    Hashtable others = new Hashtable();

    Enumeration anot = scriptDef.attributes.elements();
    while (anot.hasMoreElements()) {
      ScriptAttribute ai = (ScriptAttribute)anot.nextElement();
      String key = ai.getName();
      String value = ai.getValue();

      // desc, title and url are matched by case-sensitive prefix, so description and descr both
      // land here; a repeated attribute overwrites the earlier value.
      if (key.startsWith("desc"))
      {
        descUpper = value;
      }
      else if (key.startsWith("title"))
      {
        infoUpper = value;
      }
      else if (key.startsWith("url"))
      {
        runUrl = value;
      }
      else if (key.toLowerCase().equals("treatas"))
      {
        listUpper = value;
      }
      else if (key.toLowerCase().equals("keywords"))
      {
        keywords = value;
      }
      else if (key.toLowerCase().startsWith("prop"))
      {
        props = value;
      }
      else if (key.toLowerCase().equals("validate"))
      {
        validate = value.toLowerCase().equals("true") ? 1 : 0;
      }
      else if (key.toLowerCase().equals("compileoptions"))
      {
        opts = value;
      }
      else if (key.toLowerCase().equals("connection"))
      {
        con = value;
      }
      else if (key.toLowerCase().equals("restrictuser"))
      {
        users = value;
      }
      else if (key.toLowerCase().equals("restrictrole"))
      {
        roles = value;
      }
      else if (ai.getPrefix().equals("other"))
      {
        others.put("other:" + key, value);
      } else {
        throw new LocatedException(getName(), "Attribute " + key + " is not recognized by Info keyword.", scriptDef);
      }
    }
    StringBuilder xml = new StringBuilder();
    xml.append("<rsb:script xmlns=\"").append("http://www.rssbus.com/ns?RsbOps/v2/").append("\" xmlns:api=\"").append("http://www.rssbus.com/ns?RsbOps/v2/").append("\" xmlns:rsb=\"").append("http://www.rssbus.com/ns?RsbOps/v2/").append("\" xmlns:other=\"").append("http://apiscript.com/ns?v1").append("\" xmlns:xs=\"http://www.w3.org/2001/XMLSchema\" >");
    xml.append("<").append(getName()).append(" description=\"").append(descUpper);
    xml.append("\" keywords=\"").append(keywords);
    xml.append("\" title=\"").append(infoUpper);
    xml.append("\" treatas=\"").append(listUpper);
    xml.append("\" url=\"").append(runUrl);
    xml.append("\" properties=\"").append(props);
    xml.append("\" compileoptions=\"").append(opts);
    xml.append("\" connection=\"").append(con);
    xml.append("\" restrictuser=\"").append(users);
    xml.append("\" restrictrole=\"").append(roles);

    // Hashtable order is unspecified, so the extra attributes may be written in any order.
    Enumeration keys = others.keys();
    while (keys.hasMoreElements()) {
      String key = (String)keys.nextElement();
      xml.append("\" ").append(key).append("=\"").append((String)others.get(key));
    }
    // Closes the quote of the last attribute; validate is written only when the attribute was
    // given.
    xml.append("\" ");

    if (validate != -1) {
      xml.append("validate=\"").append(validate == 1 ? "true" : "false").append("\" ");
    }

    xml.append(">");

    script = new ScriptTemplate(getName(), TextUtil.getFileName(scriptDef.source.file));
    // An empty body is passed as null. The closing pieces join into the end tags, for example
    // </rsb:info></rsb:script> when the resolved name is rsb:info.
    script.setContent(xml.toString(), (scriptDef.body == null) || (scriptDef.body.length() <= 0) ? null : scriptDef.body.toString(), new String[] { "</", getName(), "></rsb:script>" });
  }

  @Override
  public void execute(ExecutionContext visitor) throws DriverException
  {
    visitor.setPosition(scriptDef.position);
    visitor.enter(this);
    visitor.leave(this);
  }

  public ScriptTemplate getScript() {
    return script;
  }

  public String getName() {
    return name;
  }
}
