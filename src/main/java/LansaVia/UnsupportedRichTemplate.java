/*
 * Rejects rich templates in this edition. The constructor and every operation throw a
 * DriverException saying the feature is not supported, except getResult, which returns null.
 */
package LansaVia;

import java.io.InputStream;

class UnsupportedRichTemplate implements RichTemplate {

    /**
     * Construction always throws, so no instance can be obtained through this constructor.
     */
    public UnsupportedRichTemplate( String documentId,  String templateId ) throws DriverException {
        throw new DriverException("rsb:rich_template", "Not supported in this edition.");
    }

    @Override
    public TemplateResult getResult() {
        return null;
    }

    @Override
    public void render( ExecutionContext context ) throws DriverException {
        throw new DriverException("rsb:rich_template", "Not supported in this edition.");
    }

    public void init() throws DriverException {
        throw new DriverException("rsb:rich_template", "Not supported in this edition.");
    }

    public void loadFrom( InputStream inputStream )
        throws DriverException {
        throw new DriverException("rsb:rich_template", "Not supported in this edition.");
    }
}
