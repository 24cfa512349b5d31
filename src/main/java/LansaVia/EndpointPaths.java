/*
 * Maps connector element names and object types to relative REST resource paths, and holds static
 * connection settings: a login endpoint, API version strings and a markup string listing the
 * connection inputs. getElementPath lowercases a name and picks a fixed path from a long chain of
 * equality tests, ending in an error for unknown names. getDependenciesPath builds a per-object
 * dependencies path by putting an object id into a template through fillPlaceholder. All members
 * are static, and the only state is the public fields, which any caller can reassign.
 */
package LansaVia;

public class EndpointPaths {
    /**
     * Identity endpoint used at login; it is public static and not final, so reassigning it
     * changes the value for every caller in the process.
     */
    public static String loginUrl = "https://login.eloqua.com/id";
    /**
     * Version strings are kept as text; the REST and bulk values are equal and the legacy value
     * differs.
     */
    public static String restVersion = "2.0";
    public static String bulkVersion = "2.0";
    public static String legacyVersion = "1.0";
    /**
     * Concatenated markup of input elements, one per connection setting, grouped as
     * authentication, OAuth, managed security, SSL, logging, timeout, proxy and firewall. Each
     * element carries a name and a description, and some add a source setting, a default or a list
     * of allowed values; for example, the firewall type allows NONE, TUNNEL, SOCKS4 or SOCKS5 and
     * defaults to NONE. The leading empty string only starts the chain of concatenations.
     */
    public static String connectionInputs = "" +
            // Authentication
            "<input name='company'        desc='' />"+
            "<input name='username'       desc='' />"+
            "<input name='password'       desc='' />"+
            "<input name='token'          desc='The OAuth token if OAuth is beign used.' />"+
            "<input name='token_secret'   desc='The OAuth token secret if OAuth is beign used.'/>"+
            "<input name='client_id'      desc='The OAuth client id if OAuth is being used.'/>"+
            "<input name='client_secret'  desc='The OAuth client secret if OAuth is being used.'/>"+
            //Managed Security
            "<input name='usemanagedsecurityapi' desc='Is use managed Security API .' />"+

            // SSL configuration.
            "<input name=sslcert             desc='The SSL certificate to be accepted from the server. Any other certificate"
                    + " will be rejected. This can take the form of a full PEM certificate, the path to a file containing the certificate,"
                    + " the public key, the MD5 thumbprint, or the SHA-1 thumbprint. If not specified any valid certificate will be"
                    + " accepted.' def='TRUSTED'/>"+
            // logging
            "<input name='logfile'           desc='The file where exchanged/transferred data is logged.'/>" +
            "<input name='verbosity'         desc='The detail level to use when logging the exchanged/transferred data to the file specified by the logfile input.'/>" +

            // Timeout
            "<input name='timeout'           desc='The timeout, in seconds, for the operation to complete. Zero (0) means no timeout.' default='60' />"+



            // Proxy configuration except proxy type.
            "<input name='proxy_server'      desc='The IP address or host name of the proxy server used for the request.' source='proxy_server' />"+
            "<input name='proxy_auto'        desc='Whether or not the proxy should be detected from Windows system settings. This takes precedence over other proxy settings and is not available in Java.' source='proxy_auto' value='TRUE,FALSE' default='FALSE' />"+
            "<input name='proxy_port'        desc='The port number of the proxy server.' source='proxy_port' />"+
            "<input name='proxy_user'        desc='The user Id used to authenticate with the proxy server.' source='proxy_user' />"+
            "<input name='proxy_password'    desc='The password used to authenticate with the proxy server.' source='proxy_password' />"+
            "<input name='proxy_authscheme'  desc='The authentication scheme of the proxy server.'  values='BASIC,DIGEST,NONE,NTLM,NEGOTIATE' def='BASIC' />"+
            "<input name='proxy_authtoken'   desc='The proxy authentication token.' />"+
            "<input name='proxy_ssltype'     desc='The SSL type of the proxy server.'  values='AUTO, ALWAYS, NEVER, TUNNEL' def='AUTO'/>"+


            // Firewall configuration.
            "<input name='firewall_server'   desc='The IP address or host name of the firewall.' source='firewall_host' />"+
            "<input name='firewall_port'     desc='The port number of the firewall.' source='firewall_port' />"+
            "<input name='firewall_user'     desc='The user Id used to authenticate with the firewall.' source='firewall_user' />"+
            "<input name='firewall_password' desc='The password used to authenticate with the firewall.' source='firewall_password' />"+
            "<input name='firewall_type'     desc='The type of the firewall.' values='NONE,TUNNEL,SOCKS4,SOCKS5' source='firewall_type' default='NONE'/>";


    /**
     * Resolves an element name to the path that follows the API base, comparing case-insensitively
     * by lowercasing first, so "ContactList" and "contactlist" both yield "assets/contact/list".
     * Record data sits under "data/", definitions and content under "assets/", and users and
     * security groups under "system/". Some distinct names return the same path. Activity-style
     * names return an empty string instead of a path, and every other unmatched name throws, so
     * the method never returns null.
     */
    public static String getElementPath(String elementName) throws DriverException{
        // Rejects a name that SettingsUtil reports as empty before any lookup is tried.
        if (SettingsUtil.isEmpty(elementName)) {
            throw ErrorMessages.newError("You must specify a specific element name.");
        }
        // The lowercased copy is used for every comparison below and in the final error message,
        // so that message shows the name in lowercase.
        String name = elementName.toLowerCase();
        if (name.equals("account")) {
            return "data/account";
        } else if (name.equals("accountfield")) {
            return "assets/account/field";
        } else if (name.equals("accountview")) {
            return "assets/account/view";
        } else if (name.equals("accountgroup")) {
            return "assets/account/group";
        } else if (name.equals("activity")) {
            // The exact name "activity" is caught here, before the later branch that matches any
            // name containing "activity_".
            return "data/activities/contact";
        } else if (name.equals("contact")) {
            return "data/contact";
        } else if (name.equals("contactsegmentdata")) {
            return "data/contacts/segment";
        } else if (name.equals("contactfield")) {
            return "assets/contact/field";
        } else if (name.equals("campaign")) {
            return "assets/campaign";
        } else if (name.equals("campaignfield")) {
            return "assets/campaign/field";
        } else if (name.equals("campaignfolder")) {
            return "assets/campaign/folder";
        } else if (name.equals("contactfilter")) {
            return "assets/contact/filter";
        } else if (name.equals("contactfilterfolder")) {
            return "assets/contact/filter/folder";
        } else if (name.equals("contactlist")) {
            return "assets/contact/list";
        } else if (name.equals("contactlistfolder")) {
            return "assets/contact/list/folder";
        } else if (name.equals("contactscoringmodelfolder")) {
            return "assets/contact/scoring/model/folder";
        } else if (name.equals("contactsegment")) {
            return "assets/contact/segment";
        } else if (name.equals("contactsegmentfolder")) {
            return "assets/contact/segment/folder";
        } else if (name.equals("contentsection")) {
            return "assets/contentSection";
        } else if (name.equals("contentsectionfolder")) {
            return "assets/contentSection/folder";
        } else if (name.equals("customobjects")) {
            return "assets/customObject";
        } else if (name.equals("customobject")) {
            return "data/customObject";
        } else if (name.equals("customobjectfield")) {
            return "assets/customObject";
        } else if (name.equals("event")) {
            return "assets/eventRegistration";
        } else if (name.equals("eventfield")) {
            return "assets/eventRegistration";
        } else if (name.equals("customobjecttable")) {
            return "assets/customObjects?depth=minimal";
        } else if (name.equals("contactview")) {
            return "assets/contact/view";
        } else if (name.equals("dynamiccontent")) {
            return "assets/dynamiccontent";
        } else if (name.equals("dynamiccontentfolder")) {
            return "assets/dynamicContent/folder";
        } else if (name.equals("email")) {
            return "assets/email";
        } else if (name.equals("emailheader")) {
            return "assets/email/header";
        } else if (name.equals("emailheaderfolder")) {
            return "assets/email/header/folder";
        } else if (name.equals("emailfooter")) {
            return "assets/email/footer";
        } else if (name.equals("emailfooterfolder")) {
            return "assets/email/footer/folder";
        } else if (name.equals("emailgroup")) {
            return "assets/email/group";
        } else if (name.equals("emaildeployment")) {
            return "assets/email/deployment";
        } else if (name.equals("eventtable")) {
            return "assets/eventRegistrations?depth=minimal";
        } else if (name.equals("eventdata")) {
            return "data/eventRegistration";
        } else if (name.equals("externalasset")) {
            return "assets/external";
        } else if (name.equals("externaltype")) {
            return "assets/external/type";
        } else if (name.equals("emailfolder")) {
            return "assets/email/folder";
        } else if (name.equals("formtable")) {
            return "assets/forms?depth=minimal";
        } else if (name.equals("form")) {
            return "assets/form";
        } else if (name.equals("formfolder")) {
            return "assets/form/folder";
        } else if (name.equals("formdata")) {
            return "data/form";
        } else if (name.equals("fieldmerge")) {
            return "assets/fieldmerge";
        } else if (name.equals("fieldmergefolder")) {
            return "assets/fieldmerge/folder";
        } else if (name.equals("folder")) {
            return "assets/folder";
        } else if (name.equals("hyperlink")) {
            return "assets/hyperlink";
        } else if (name.equals("hyperlinkfolder")) {
            return "assets/hyperlink/folder";
        } else if (name.equals("image")) {
            return "assets/image";
        } else if (name.equals("imagefolder")) {
            return "assets/image/folder/root/folder";
        } else if (name.equals("importedfile")) {
            return "assets/importedFile";
        } else if (name.equals("importedfilefolder")) {
            return "assets/importedFile/folder";
        } else if (name.equals("landingpage")) {
            return "assets/landingPage";
        } else if (name.equals("landingpagefolder")) {
            return "assets/landingPage/folder";
        } else if (name.equals("microsite")) {
            return "assets/microsite";
        } else if (name.equals("optionlist") || name.equals("optionlistelement")) {
            return "assets/optionList";
        } else if (name.equals("program")) {
            return "assets/program";
        } else if (name.equals("pagetag")) {
            return "assets/pagetag";
        } else if (name.equals("pagetaggroup")) {
            return "assets/pagetag/group";
        } else if (name.equals("style")) {
            return "assets/style";
        } else if (name.equals("template")) {
            return "assets/template";
        } else if (name.equals("templatecategory")) {
            return "assets/template/category";
        } else if (name.equals("trackedurl")) {
            return "assets/trackedurl";
        } else if (name.equals("user")) {
            return "system/user";
        } else if (name.equals("visitor")) {
            return "data/visitor";
        } else if (name.equals("visitorprofilefield")) {
            return "assets/visitor/field";
        } else if (name.equals("securitygroup")) {
            return "system/security/group";
        } else if (name.contains("activity_")
                || name.equals("externalactivity")
                || name.startsWith("Event_".toLowerCase())) {
            return "";
        } else {
            // Any other name raises a data-source error with code 0.
            throw ErrorFactory.create(
                    new ErrorInfo.Builder()
                            .code(0)
                            .category(ErrorCategory.DATA_SOURCE)
                            .message(name + " not supported.")
                            .build());
        }
    }

    /**
     * Builds the dependencies path for one asset by choosing a template from the object type and
     * putting the id into its "{0}" slot; for example ("email", "123") gives
     * "assets/email/123/dependencies". Every template begins with "assets/" and ends with
     * "/dependencies", and the branches are tried in order with the first match winning.
     */
    public static String getDependenciesPath(String objectType, String objectId) throws DriverException{
        // Both arguments are checked before any matching, so fillPlaceholder below only receives
        // an id that passed this check.
        if (SettingsUtil.isEmpty(objectType) || SettingsUtil.isEmpty(objectId)) {
            throw ErrorMessages.newError("ObjectName and ObjectId is required for Dependencies table.");
        }
        // The type is compared through SettingsUtil.matches against camel-cased literals, unlike
        // the lowercased comparison in getElementPath.
        if (SettingsUtil.matches(objectType,"accountField")) {
            return fillPlaceholder("assets/account/field/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"accountView")) {
            return fillPlaceholder("assets/account/view/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"campaign")) {
            return fillPlaceholder("assets/campaign/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"campaignFolder")) {
            return fillPlaceholder("assets/campaign/folder/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"contactField")) {
            return fillPlaceholder("assets/contact/field/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"contactFilter")) {
            return fillPlaceholder("assets/contact/filter/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"contactFilterFolder")) {
            return fillPlaceholder("assets/contact/filter/folder/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"contactList")) {
            return fillPlaceholder("assets/contact/list/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"contactListFolder")) {
            return fillPlaceholder("assets/contact/list/folder/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"contactScoringModelFolder")) {
            return fillPlaceholder("assets/contact/scoring/model/folder/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"contactSegment")) {
            return fillPlaceholder("assets/contact/segment/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"contactSegmentFolder")) {
            return fillPlaceholder("assets/contact/segment/folder/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"contactView")) {
            return fillPlaceholder("assets/contact/view/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"contentSection")) {
            return fillPlaceholder("assets/contentSection/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"contentSectionFolder")) {
            return fillPlaceholder("assets/contentSection/folder/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"dynamicContent")) {
            return fillPlaceholder("assets/dynamicContent/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"dynamicContentFolder")) {
            return fillPlaceholder("assets/dynamicContent/folder/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"email")) {
            return fillPlaceholder("assets/email/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"emailFolder")) {
            return fillPlaceholder("assets/email/folder/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"emailFooter")) {
            return fillPlaceholder("assets/email/footer/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"emailFooterFolder")) {
            return fillPlaceholder("assets/email/footer/folder/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"emailGroup")) {
            return fillPlaceholder("assets/email/group/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"emailHeader")) {
            return fillPlaceholder("assets/email/header/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"emailHeaderFolder")) {
            return fillPlaceholder("assets/email/header/folder/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"external")) {
            return fillPlaceholder("assets/external/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"externalType")) {
            return fillPlaceholder("assets/external/type/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"fieldMerge")) {
            return fillPlaceholder("assets/fieldMerge/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"fieldMergeFolder")) {
            return fillPlaceholder("assets/fieldMerge/folder/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"folder")) {
            return fillPlaceholder("assets/folder/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"form")) {
            return fillPlaceholder("assets/form/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"formFolder")) {
            return fillPlaceholder("assets/form/folder/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"hyperlink")) {
            return fillPlaceholder("assets/hyperlink/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"hyperlinkFolder")) {
            return fillPlaceholder("assets/hyperlink/folder/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"image")) {
            return fillPlaceholder("assets/image/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"imageFolder")) {
            return fillPlaceholder("assets/image/folder/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"importedFile")) {
            return fillPlaceholder("assets/importedFile/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"importedFileFolder")) {
            return fillPlaceholder("assets/importedFile/folder/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"landingPage")) {
            return fillPlaceholder("assets/landingPage/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"landingPageFolder")) {
            return fillPlaceholder("assets/landingPage/folder/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"microsite")) {
            return fillPlaceholder("assets/microsite/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"optionList")) {
            return fillPlaceholder("assets/optionList/{0}/dependencies", objectId);
        } else if (SettingsUtil.matches(objectType,"style")) {
            return fillPlaceholder("assets/style/{0}/dependencies", objectId);
        } else {
            // Unknown types fail with a message about the ObjectName column, and the given type is
            // passed to ErrorMessages.newError as a separate argument alongside the message
            // template.
            throw ErrorMessages.newError("The value '{0}' specified for column [ObjectName] is not supported.", objectType);
        }
    }

    //Replaces the {0} placeholder in the template with the value.
    public static String fillPlaceholder(String template, Object value){
        // String.replace swaps every "{0}" in the template, not just the first, and a null value
        // becomes the empty string, so ("assets/form/{0}/dependencies", null) gives
        // "assets/form//dependencies"; any other object is inserted through its toString.
        return template.replace("{0}", value == null ? "" : value.toString());
    }
}
