/*
 * Performs a single-record update as a JSON PUT. update finds the record id, picks a component
 * kind from the element name's prefix, builds the body, sends it, and then publishes the
 * affected-row count. For most element kinds the current record is first fetched through
 * loadElement, and that fetched document becomes the body. Custom objects, event registrations and
 * option list elements skip the fetch. Responses arrive through addResponse into the shared list,
 * which confirmAffectedRows reads after the send.
 */
package LansaVia;

import java.util.Vector;

public class EloquaUpdateCommand extends EloquaRestBuilder implements BulkRequestHandler, ResponseHandler
{
	/**
	 * Filled by addResponse while context.send runs; only the first record's id is read
	 * afterwards.
	 */
	private Vector<ResponseRecord> responses = new Vector<>();
	
	@Override
	public String getName()
	{
		return "";
	}

	@Override
	public void update(RequestContext context) throws DriverException
	{
		init(context);
		// An id in the query criteria takes precedence over the "id" request value; if both are
		// blank, the update is refused before anything is sent.
		String id = findCriteriaValue(this.query, "id");
		if (SettingsUtil.isBlank(id))
		{
			id = this.requestData.get("id");
		}
		if (SettingsUtil.isBlank(id))
		{
			throw ErrorMessages.newError("To update, you must specify the key column [ID].");
		}
		String elementName = context.getParam("elementName");
		if (SettingsUtil.isBlank(elementName))
		{
			throw ErrorMessages.newError("You must specify an element name.");
		}
		try
		{
			String relativePath = getRequestUrl(elementName, "put");

			String componentName = elementName;
			String jsonOut = null;
			ElementDocument element = null;
			// The prefix checks ignore case, and the custom-object prefix is tested first.
			// "Event_12" becomes EventRegistrationData, while "Event" alone does not match
			// "event_" and falls to the last branch with the component name unchanged.
			if (elementName.toLowerCase().startsWith(this.customObjectPrefix.toLowerCase()))
			{
				componentName = "CustomObjectData";
			}
			else if (elementName.toLowerCase().startsWith("Event_".toLowerCase()))
			{
				componentName = "EventRegistrationData";
			}
			else if (elementName.toLowerCase().startsWith("optionlistelement"))
			{
				componentName = "OptionListElement";
			}
			else
			{
				// For an Event element, a non-blank "name" among the propertyname/propertyvalue
				// pairs skips the fetch; if several name entries exist, the last one wins.
				Boolean ifGetById = Boolean.valueOf(true);
				// an event whose name is given does not need to be loaded first
				if (SettingsUtil.equalsIgnoreCase("Event", componentName)) {
					String name = "";
					for (int i = 0; i < this.requestData
							.count("propertyname"); i++) {
						if (SettingsUtil.equalsIgnoreCase(
								this.requestData.getAt("propertyname", i),
								"name")) {
							name = this.requestData.getAt("propertyvalue", i);
						}
					}

					if (!SettingsUtil.isBlank(name)) {
						ifGetById = Boolean.valueOf(false);
					}
				}
				if (ifGetById.booleanValue())
				{
					this.requestData.set("url", relativePath);
					// loadElement copies the request data, including the url just set. A missing
					// or empty response means no record, so zero affected rows are reported and no
					// PUT is sent.
					element = loadElement(elementName);
					if (element == null)
					{
						setNoAffectedRows();
						return;
					}
					if (SettingsUtil.equalsIgnoreCase(elementName, "externalasset"))
					{
						// The external asset type id is cleared from the fetched document before
						// the document is sent back as the body.
						clearJsonNode(element, "/json/externalassettypeid");
					}
				}
			}

			if (SettingsUtil.equalsIgnoreCase("Event", componentName))
			{
				// The fetched name, when present, is added before the id pair, and toPropertyJson
				// builds the body from all property pairs.
				if ((element != null) && (element.hasPath("/json/name")))
				{
					String name = readJsonString(element, "/json/name", true);
					
					this.requestData.set("propertyname#", "name");
					this.requestData.set("propertyvalue#", name);
				}
				this.requestData.set("propertyname#", "id");
				this.requestData.set("propertyvalue#", id);

				jsonOut = toPropertyJson();
			}
			else if (SettingsUtil.equalsIgnoreCase("OptionListElement", componentName))
			{
				// Option list elements send the caller's uploadData text as the body without
				// change.
				jsonOut = this.requestData.get("uploadData");
			}
			else
			{
				if (element != null)
				{
					jsonOut = toJsonBody(element);
				}
				else
				{
					// Without a fetched document, which is the case for custom objects and event
					// registrations, the body is built from the request fields for that component.
					jsonOut = toJsonRecord(componentName);
				}
			}
			// The url is set again here because kinds that skipped the fetch never had it set.
			this.requestData.set("url", relativePath);
			this.requestData.set("requesttype", "put");
			this.requestData.set("postdata", jsonOut);

			context.send(new JsonEndpointExecutor(), this.requestData, this);
			confirmAffectedRows();
		}
		catch (Exception e)
		{
			// Any failure inside this block, including an empty response from confirmAffectedRows,
			// is reported as one error carrying the cause's description. The id and element-name
			// checks above throw their own messages directly.
			throw ErrorMessages.newError("The entry could not be updated: {0}", new Object[] { SettingsUtil.describe(e) });
		}
	}

	private ElementDocument loadElement(String elementName) throws DriverException
	{
		// Works on a copy so that the GET markers set below do not leak into the request data
		// later used for the PUT.
		ResponseRecord request = this.requestContext.createRecord();
		SettingsUtil.copyParams(this.requestData, request, false);
		
		request.set("requesttype", "get");
		request.set("isUpdateElement", "true");

		ResponseRecord[] response = this.requestContext.execute(new JsonEndpointExecutor(), request);
		if (response == null || response.length == 0) return null;
		
		String data = response[0].get("response");
		if (SettingsUtil.isBlank(data)) return null;
		
		ElementDocument json = new ElementDocument();
		json.setStrict(true);
		json.setPretty(true);
		json.parse(data);
		json.finish();
		
		return json;
	}

	@Override
	public void addResponse(ResponseRecord response) throws DriverException
	{
		this.responses.add(response);
	}

	public void setNoAffectedRows() throws Exception
	{
		this.requestContext.setParam("@affectedrows", "0");
		this.requestContext.commit();
	}

	private void confirmAffectedRows() throws Exception
	{
		// At least one response must have arrived; the count is then set to 1 and committed before
		// the returned id, if any, is published in a second commit.
		if (this.responses.size() == 0)
		{
			throw ErrorMessages.newError("Response is empty");
		}
		this.requestContext.setParam("@affectedrows", "1");
		this.requestContext.commit();
		
		String id = this.responses.get(0).get("id");
		if (!SettingsUtil.isBlank(id))
		{
			this.requestContext.setParam("id", id);
			this.requestContext.commit();
		}
	}
}
