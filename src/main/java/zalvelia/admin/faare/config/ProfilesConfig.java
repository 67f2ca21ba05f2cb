/*
 * Builds a JBProfiles bean tree from a validated XML profiles configuration, using one
 * commons-digester rule set. getInstance creates the single instance and then builds the digester,
 * which needs that instance as its error handler. readConfig resets the shared error slot and the
 * digester stack, parses the stream, and throws if an error callback recorded anything during the
 * parse. Each kind of profile element becomes the same JBProfile bean, passed to a different
 * JBProfiles adder. Resource rules are registered under both the ressource and resource spellings.
 */
package zalvelia.admin.faare.config;

import java.io.IOException;
import java.io.InputStream;

import zalvelia.admin.faare.config.javabeans.JBProfiles;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Singleton de lecture de la configuration des
 * profils d'administration.
 *
 */ 

public final class ProfilesConfig implements ErrorHandler {
	//	------------------------------------------------------------------ Class

	public static final String PROFILES_CONFIG_DTD_KEY = "-//ZALVELIA ADMIN//DTD Profiles Service Configuration 1.0//EN";
	/**
	 * Classpath location of the DTD that the public identifier above is mapped to.
	 * Class.getResource resolves the leading slash from the classpath root. It returns null when
	 * the file is absent, and the toString call in initProfileDigester then throws.
	 */
	public static final String PROFILES_CONFIG_DTD_URL = "/config/core/profiles_config.dtd";

	//	---------------------------------------------------------------- Private

	private static Logger _logger = Logger.getLogger(ProfilesConfig.class.getName());
	/**
	 * Built once by initProfileDigester and reused by every readConfig call; it stays null until
	 * getInstance has run.
	 */
	private static Digester _profileDigester = null;

	//	---------------------------------------------------------------- Private

	private static ProfilesConfig _instance = null;

	//	---------------------------------------------------------------- Private

	private static SAXParseException _saxParseException = null;

	//	------------------------------------------------------------ Constructor

	/**
	 * Constructeur.
	 */

	private ProfilesConfig() {
	}

	//	------------------------------------------------------------ Public Methods

	/**
	 * Initialisation du Digester
	 */

	private static void initProfileDigester() {

		// Starts with no recorded error; readConfig clears it again before each parse.
		_saxParseException = null;
		// A new digester is built only here, and getInstance calls this only once, on the call
		// that creates the instance.
		_profileDigester = new Digester();

		// The singleton receives the parser's error callbacks, so _instance must already be set at
		// this point; that is why getInstance assigns it before calling this method, since
		// otherwise the handler would be null.
		_profileDigester.setErrorHandler(_instance);
		// Validation against the DTD is what makes error() fire for documents that are well formed
		// but do not follow the declared structure.
		_profileDigester.setValidating(true);
		// The class names given to the object-create rules below are loaded through the thread
		// context class loader.
		_profileDigester.setUseContextClassLoader(true);
		// Maps the document's public identifier to the local DTD URL, so the parser reads the DTD
		// from the classpath rather than from the system identifier written in the document.
		_profileDigester.register(
				PROFILES_CONFIG_DTD_KEY,
				ProfilesConfig.class.getResource(PROFILES_CONFIG_DTD_URL).toString() );

		// The root profiles element pushes the first object on the stack; no rule hands it to a
		// parent, so parse returns it as the result.
		_profileDigester.addObjectCreate("profiles", "zalvelia.admin.faare.config.javabeans.JBProfiles");

		// config des profils par défaut

		// resource de profile
		_profileDigester.addObjectCreate("profiles/ressource","zalvelia.admin.faare.config.javabeans.JBRessource");
		// When a top-level ressource closes, it is passed to addRessource on the JBProfiles just
		// below it on the stack. Because this rule is registered after the create rule, its end
		// step runs before the bean is popped and after its children were processed, so the bean
		// arrives already filled.
		_profileDigester.addSetNext("profiles/ressource","addRessource","zalvelia.admin.faare.config.javabeans.JBRessource");
		// Copies the element's XML attributes onto matching bean properties as soon as the element
		// opens.
		_profileDigester.addSetProperties("profiles/ressource");
		// When a param element closes, addParam is called on the JBRessource on top of the stack
		// with two strings gathered from the param's children.
		_profileDigester.addCallMethod("profiles/ressource/param", "addParam", 2);
		// The body text of param-name is the first argument; for example, a param whose param-name
		// is a and whose param-value is b yields addParam("a", "b").
		_profileDigester.addCallParam("profiles/ressource/param/param-name", 0);
		// The body text of param-value fills the second argument.
		_profileDigester.addCallParam("profiles/ressource/param/param-value", 1);

		// resource de profile_user
		_profileDigester.addObjectCreate("profiles/profile_user", "zalvelia.admin.faare.config.javabeans.JBProfile");
		// Every profile kind below creates the same JBProfile class; only the adder called on
		// JBProfiles, here addProfileUser, records which kind it was.
		_profileDigester.addSetNext("profiles/profile_user","addProfileUser","zalvelia.admin.faare.config.javabeans.JBProfile");
		// Profile attributes are set on the JBProfile when the element opens, before any of its
		// resources are built.
		_profileDigester.addSetProperties("profiles/profile_user");

		// A ressources wrapper inside a profile becomes a JBRessources bean, pushed on the stack
		// above its JBProfile.
		_profileDigester.addObjectCreate("profiles/profile_user/ressources", "zalvelia.admin.faare.config.javabeans.JBRessources");
		// The wrapper is attached to its profile through setJbRessources when it closes, after all
		// its nested ressource beans have been added.
		_profileDigester.addSetNext("profiles/profile_user/ressources","setJbRessources","zalvelia.admin.faare.config.javabeans.JBRessources");

		_profileDigester.addObjectCreate("profiles/profile_user/ressources/ressource","zalvelia.admin.faare.config.javabeans.JBRessource");
		// Each nested ressource is added to the enclosing JBRessources, not to the root as the
		// top-level ressource elements are.
		_profileDigester.addSetNext("profiles/profile_user/ressources/ressource","addRessource","zalvelia.admin.faare.config.javabeans.JBRessource");
		_profileDigester.addSetProperties("profiles/profile_user/ressources/ressource");

		// Uses the same two-argument addParam wiring as top-level resources, but targets the
		// JBRessource nested inside the profile.
		_profileDigester.addCallMethod("profiles/profile_user/ressources/ressource/param", "addParam", 2);
		_profileDigester.addCallParam("profiles/profile_user/ressources/ressource/param/param-name", 0);
		_profileDigester.addCallParam("profiles/profile_user/ressources/ressource/param/param-value", 1);

		// resource de profile_staticgroup
		_profileDigester.addObjectCreate("profiles/profile_staticgroup", "zalvelia.admin.faare.config.javabeans.JBProfile");
		// Static group profiles have the same structure as user profiles and are delivered through
		// addProfileStaticGroup.
		_profileDigester.addSetNext("profiles/profile_staticgroup","addProfileStaticGroup","zalvelia.admin.faare.config.javabeans.JBProfile");
		_profileDigester.addSetProperties("profiles/profile_staticgroup");

		_profileDigester.addObjectCreate("profiles/profile_staticgroup/ressources", "zalvelia.admin.faare.config.javabeans.JBRessources");
		// A static group profile's resource list is attached with setJbRessources, just as for
		// user profiles.
		_profileDigester.addSetNext("profiles/profile_staticgroup/ressources","setJbRessources","zalvelia.admin.faare.config.javabeans.JBRessources");

		_profileDigester.addObjectCreate("profiles/profile_staticgroup/ressources/ressource","zalvelia.admin.faare.config.javabeans.JBRessource");
		_profileDigester.addSetNext("profiles/profile_staticgroup/ressources/ressource","addRessource","zalvelia.admin.faare.config.javabeans.JBRessource");
		_profileDigester.addSetProperties("profiles/profile_staticgroup/ressources/ressource");

		_profileDigester.addCallMethod("profiles/profile_staticgroup/ressources/ressource/param", "addParam", 2);
		_profileDigester.addCallParam("profiles/profile_staticgroup/ressources/ressource/param/param-name", 0);
		_profileDigester.addCallParam("profiles/profile_staticgroup/ressources/ressource/param/param-value", 1);

		// resource de profile_dynamicgroup
		_profileDigester.addObjectCreate("profiles/profile_dynamicgroup", "zalvelia.admin.faare.config.javabeans.JBProfile");
		// Dynamic group profiles follow the same pattern and reach JBProfiles through
		// addProfileDynamicGroup.
		_profileDigester.addSetNext("profiles/profile_dynamicgroup","addProfileDynamicGroup","zalvelia.admin.faare.config.javabeans.JBProfile");
		_profileDigester.addSetProperties("profiles/profile_dynamicgroup");

		_profileDigester.addObjectCreate("profiles/profile_dynamicgroup/ressources", "zalvelia.admin.faare.config.javabeans.JBRessources");
		_profileDigester.addSetNext("profiles/profile_dynamicgroup/ressources","setJbRessources","zalvelia.admin.faare.config.javabeans.JBRessources");

		_profileDigester.addObjectCreate("profiles/profile_dynamicgroup/ressources/ressource","zalvelia.admin.faare.config.javabeans.JBRessource");
		_profileDigester.addSetNext("profiles/profile_dynamicgroup/ressources/ressource","addRessource","zalvelia.admin.faare.config.javabeans.JBRessource");
		_profileDigester.addSetProperties("profiles/profile_dynamicgroup/ressources/ressource");

		_profileDigester.addCallMethod("profiles/profile_dynamicgroup/ressources/ressource/param", "addParam", 2);
		_profileDigester.addCallParam("profiles/profile_dynamicgroup/ressources/ressource/param/param-name", 0);
		_profileDigester.addCallParam("profiles/profile_dynamicgroup/ressources/ressource/param/param-value", 1);

		// resource de profile_filter
		_profileDigester.addObjectCreate("profiles/profile_filter", "zalvelia.admin.faare.config.javabeans.JBProfile");
		// Filter profiles follow the same pattern and reach JBProfiles through addProfileFilter.
		_profileDigester.addSetNext("profiles/profile_filter","addProfileFilter","zalvelia.admin.faare.config.javabeans.JBProfile");
		_profileDigester.addSetProperties("profiles/profile_filter");

		_profileDigester.addObjectCreate("profiles/profile_filter/ressources", "zalvelia.admin.faare.config.javabeans.JBRessources");
		_profileDigester.addSetNext("profiles/profile_filter/ressources","setJbRessources","zalvelia.admin.faare.config.javabeans.JBRessources");

		_profileDigester.addObjectCreate("profiles/profile_filter/ressources/ressource","zalvelia.admin.faare.config.javabeans.JBRessource");
		_profileDigester.addSetNext("profiles/profile_filter/ressources/ressource","addRessource","zalvelia.admin.faare.config.javabeans.JBRessource");
		_profileDigester.addSetProperties("profiles/profile_filter/ressources/ressource");

		_profileDigester.addCallMethod("profiles/profile_filter/ressources/ressource/param", "addParam", 2);
		_profileDigester.addCallParam("profiles/profile_filter/ressources/ressource/param/param-name", 0);
		_profileDigester.addCallParam("profiles/profile_filter/ressources/ressource/param/param-value", 1);

		// resource de profile_default
		_profileDigester.addObjectCreate("profiles/profile_default", "zalvelia.admin.faare.config.javabeans.JBProfile");
		// Default profiles follow the same pattern and reach JBProfiles through addProfileDefault.
		_profileDigester.addSetNext("profiles/profile_default","addProfileDefault","zalvelia.admin.faare.config.javabeans.JBProfile");
		_profileDigester.addSetProperties("profiles/profile_default");

		_profileDigester.addObjectCreate("profiles/profile_default/ressources", "zalvelia.admin.faare.config.javabeans.JBRessources");
		_profileDigester.addSetNext("profiles/profile_default/ressources","setJbRessources","zalvelia.admin.faare.config.javabeans.JBRessources");

		_profileDigester.addObjectCreate("profiles/profile_default/ressources/ressource","zalvelia.admin.faare.config.javabeans.JBRessource");
		_profileDigester.addSetNext("profiles/profile_default/ressources/ressource","addRessource","zalvelia.admin.faare.config.javabeans.JBRessource");
		_profileDigester.addSetProperties("profiles/profile_default/ressources/ressource");

		_profileDigester.addCallMethod("profiles/profile_default/ressources/ressource/param", "addParam", 2);
		_profileDigester.addCallParam("profiles/profile_default/ressources/ressource/param/param-name", 0);
		_profileDigester.addCallParam("profiles/profile_default/ressources/ressource/param/param-value", 1);

		// static group
		_profileDigester.addObjectCreate("profiles/staticgroup", "zalvelia.admin.faare.config.javabeans.JBGroupDef");
		// A staticgroup element directly under the root becomes a JBGroupDef passed to
		// setStaticGroup on JBProfiles. Only its attributes are read, with no params or nested
		// resources.
		_profileDigester.addSetNext("profiles/staticgroup","setStaticGroup","zalvelia.admin.faare.config.javabeans.JBGroupDef");
		_profileDigester.addSetProperties("profiles/staticgroup");

		// dynamic group
		_profileDigester.addObjectCreate("profiles/dynamicgroup", "zalvelia.admin.faare.config.javabeans.JBGroupDef");
		// A dynamicgroup element is handled the same way but goes to setDynamicGroup.
		_profileDigester.addSetNext("profiles/dynamicgroup","setDynamicGroup","zalvelia.admin.faare.config.javabeans.JBGroupDef");
		_profileDigester.addSetProperties("profiles/dynamicgroup");

		// resource de profile
		_profileDigester.addObjectCreate("profiles/resource","zalvelia.admin.faare.config.javabeans.JBRessource");
		// The rules from here on repeat the ones above for the resource/resources spelling. They
		// create the same beans and call the same methods, so both spellings yield the same tree
		// as far as these rules go. The DTD decides which spelling passes validation.
		_profileDigester.addSetNext("profiles/resource","addRessource","zalvelia.admin.faare.config.javabeans.JBRessource");
		_profileDigester.addSetProperties("profiles/resource");

		_profileDigester.addCallMethod("profiles/resource/param", "addParam", 2);
		_profileDigester.addCallParam("profiles/resource/param/param-name", 0);
		_profileDigester.addCallParam("profiles/resource/param/param-value", 1);

		// resource de profile_user
		_profileDigester.addObjectCreate("profiles/profile_user/resources", "zalvelia.admin.faare.config.javabeans.JBRessources");
		// The user profile's resources wrapper in this spelling is attached with setJbRessources,
		// exactly like its ressources counterpart.
		_profileDigester.addSetNext("profiles/profile_user/resources","setJbRessources","zalvelia.admin.faare.config.javabeans.JBRessources");

		_profileDigester.addObjectCreate("profiles/profile_user/resources/resource","zalvelia.admin.faare.config.javabeans.JBRessource");
		_profileDigester.addSetNext("profiles/profile_user/resources/resource","addRessource","zalvelia.admin.faare.config.javabeans.JBRessource");
		_profileDigester.addSetProperties("profiles/profile_user/resources/resource");

		// Params under the resource spelling still call addParam with the param-name text first
		// and the param-value text second.
		_profileDigester.addCallMethod("profiles/profile_user/resources/resource/param", "addParam", 2);
		_profileDigester.addCallParam("profiles/profile_user/resources/resource/param/param-name", 0);
		_profileDigester.addCallParam("profiles/profile_user/resources/resource/param/param-value", 1);

		// resource de profile_staticgroup
		_profileDigester.addObjectCreate("profiles/profile_staticgroup/resources", "zalvelia.admin.faare.config.javabeans.JBRessources");
		// The static group profile's wrapper in the resource spelling.
		_profileDigester.addSetNext("profiles/profile_staticgroup/resources","setJbRessources","zalvelia.admin.faare.config.javabeans.JBRessources");

		_profileDigester.addObjectCreate("profiles/profile_staticgroup/resources/resource","zalvelia.admin.faare.config.javabeans.JBRessource");
		_profileDigester.addSetNext("profiles/profile_staticgroup/resources/resource","addRessource","zalvelia.admin.faare.config.javabeans.JBRessource");
		_profileDigester.addSetProperties("profiles/profile_staticgroup/resources/resource");

		_profileDigester.addCallMethod("profiles/profile_staticgroup/resources/resource/param", "addParam", 2);
		_profileDigester.addCallParam("profiles/profile_staticgroup/resources/resource/param/param-name", 0);
		_profileDigester.addCallParam("profiles/profile_staticgroup/resources/resource/param/param-value", 1);

		// resource de profile_dynamicgroup
		_profileDigester.addObjectCreate("profiles/profile_dynamicgroup/resources", "zalvelia.admin.faare.config.javabeans.JBRessources");
		// The dynamic group profile's wrapper in the resource spelling.
		_profileDigester.addSetNext("profiles/profile_dynamicgroup/resources","setJbRessources","zalvelia.admin.faare.config.javabeans.JBRessources");

		_profileDigester.addObjectCreate("profiles/profile_dynamicgroup/resources/resource","zalvelia.admin.faare.config.javabeans.JBRessource");
		_profileDigester.addSetNext("profiles/profile_dynamicgroup/resources/resource","addRessource","zalvelia.admin.faare.config.javabeans.JBRessource");
		_profileDigester.addSetProperties("profiles/profile_dynamicgroup/resources/resource");

		_profileDigester.addCallMethod("profiles/profile_dynamicgroup/resources/resource/param", "addParam", 2);
		_profileDigester.addCallParam("profiles/profile_dynamicgroup/resources/resource/param/param-name", 0);
		_profileDigester.addCallParam("profiles/profile_dynamicgroup/resources/resource/param/param-value", 1);

		// resource de profile_filter
		_profileDigester.addObjectCreate("profiles/profile_filter/resources", "zalvelia.admin.faare.config.javabeans.JBRessources");
		// The filter profile's wrapper in the resource spelling.
		_profileDigester.addSetNext("profiles/profile_filter/resources","setJbRessources","zalvelia.admin.faare.config.javabeans.JBRessources");

		_profileDigester.addObjectCreate("profiles/profile_filter/resources/resource","zalvelia.admin.faare.config.javabeans.JBRessource");
		_profileDigester.addSetNext("profiles/profile_filter/resources/resource","addRessource","zalvelia.admin.faare.config.javabeans.JBRessource");
		_profileDigester.addSetProperties("profiles/profile_filter/resources/resource");

		_profileDigester.addCallMethod("profiles/profile_filter/resources/resource/param", "addParam", 2);
		_profileDigester.addCallParam("profiles/profile_filter/resources/resource/param/param-name", 0);
		_profileDigester.addCallParam("profiles/profile_filter/resources/resource/param/param-value", 1);

		// resource de profile_default
		_profileDigester.addObjectCreate("profiles/profile_default/resources", "zalvelia.admin.faare.config.javabeans.JBRessources");
		// The default profile's wrapper in the resource spelling; with this one, all five profile
		// kinds accept either spelling.
		_profileDigester.addSetNext("profiles/profile_default/resources","setJbRessources","zalvelia.admin.faare.config.javabeans.JBRessources");

		_profileDigester.addObjectCreate("profiles/profile_default/resources/resource","zalvelia.admin.faare.config.javabeans.JBRessource");
		_profileDigester.addSetNext("profiles/profile_default/resources/resource","addRessource","zalvelia.admin.faare.config.javabeans.JBRessource");
		_profileDigester.addSetProperties("profiles/profile_default/resources/resource");

		_profileDigester.addCallMethod("profiles/profile_default/resources/resource/param", "addParam", 2);
		_profileDigester.addCallParam("profiles/profile_default/resources/resource/param/param-name", 0);
		_profileDigester.addCallParam("profiles/profile_default/resources/resource/param/param-value", 1);

	}


	/**
	 * Retourne le singleton
	 */

	public static ProfilesConfig getInstance() {
		// Lazy creation without locking: the first caller builds the instance and the digester,
		// and later calls return the same object.
		if (_instance == null) {
			_instance = new ProfilesConfig();
			// Runs only on the first call, so the rule set is registered once for the life of the
			// class.
			initProfileDigester();
		}
		return _instance;
	}

	/**
	 * Initialisation de la table des profils à partir de son fichier de configuration
	 */ 

	public JBProfiles readConfig(InputStream in) throws IOException, SAXException {
		// readConfig can only be reached through an instance from getInstance, which guarantees
		// the digester exists. Validation errors do not stop the parse; error() only records them,
		// so the outcome is checked after parse returns.
		_logger.debug ("readConfig1 ");

		// oublie l'erreur d'une lecture précédente
		_saxParseException = null;
		// et la pile qu'une lecture interrompue a laissee au digester
		_profileDigester.clear();

		JBProfiles result=null;
		// parse returns the root JBProfiles built by the profiles rule. An IOException from the
		// stream, or a SAXException the parser throws itself, propagates unchanged.
		result=(JBProfiles) _profileDigester.parse(in);

		// A recorded error or fatal error turns an otherwise returned tree into a failure. Because
		// each callback overwrites the field, only the last one is reported, and only its message
		// is carried into the new SAXException.
		if (_saxParseException != null) {
			_logger.debug ("Exception : "+_saxParseException.getMessage ());
			throw new SAXException (_saxParseException.getMessage ());
		}

		// Reached only when no error or fatal error was recorded during this parse.
		return result;
	}

	//	--------------------------------------------------------------- Interfaces

	public void error(SAXParseException saxParseException) {
		_logger.debug(" error exception!!!!!!!!!!!!!!!");
		// Storing the recoverable error instead of throwing it lets the parse continue; readConfig
		// raises it once parse returns.
		_saxParseException = saxParseException;
	}

	public void fatalError(SAXParseException saxParseException) {
		_logger.debug("fatalError exception!!!!!!!!!!!!!!!");
		// Recorded in the same slot as ordinary errors, so a parse that still returns is also
		// rejected by readConfig.
		_saxParseException = saxParseException;
	}

	public void warning(SAXParseException saxParseException) {
		// Warnings are only logged and never make readConfig fail.
		_logger.debug("warning : " + saxParseException.getMessage());
	}
}
