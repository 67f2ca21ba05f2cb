/*
 * Builds one shared Commons Digester whose rules turn a validated profiles XML document into a
 * JBProfiles tree: resources with name/value params, user, static-group, dynamic-group, filter and
 * default profiles that each hold a resource container, and the static and dynamic group
 * definitions. The constructor is private, so getInstance is the only way to reach readConfig, and
 * it builds the digester before returning. The same object is registered as the SAX error handler:
 * error and fatalError store the reported exception in a static field, and readConfig checks that
 * field after parsing and rethrows it as a SAXException. All state is static, so every caller
 * shares one digester and one error slot.
 */
package zalvelia.admin.faare.admin;

import java.io.IOException;
import java.io.InputStream;

import zalvelia.admin.faare.config.javabeans.JBProfiles;

import org.apache.commons.digester.Digester;
import org.apache.log4j.Logger;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Lecture de la configuration des profils a partir d'un fichier xml.
 * On ajoute la notion de groupes statiques et dynamiques +
 * une gestion de ressources specifiques pour les roles +
 * une autre hierachie plus plate (plus simple a manipuler) definie dans le profiles_config.dtd.
 */
public final class ProfilesConfig implements ErrorHandler {

  /**
   * Cle du fichier DTD pour les configuration des profiles
   */
  public static final String PROFILES_CONFIG_DTD_KEY = "-//ZALVELIA ADMIN//DTD Profiles Service Configuration 1.0//EN";

  /**
   * URL du fichier DTD pour les configuration des profiles
   */
  public static final String PROFILES_CONFIG_DTD_URL = "/config/core/profiles_config.dtd";

  private static Logger _logger = Logger.getLogger(ProfilesConfig.class.getName());
  /**
   * Built once by initProfileDigester and reused by every readConfig call; it is non-null whenever
   * an instance exists, because getInstance initialises it right after creating that instance.
   */
  private static Digester _profileDigester = null;
  /**
   * The single instance, which also serves as the digester's ErrorHandler.
   */
  private static ProfilesConfig _instance = null;
  /**
   * Last error or fatal error reported by the parser during the current read; null means no such
   * report since the last reset.
   */
  private static SAXParseException _saxParseException = null;

  /**
   * Evite l'instanciation
   */
  private ProfilesConfig() {
  }

  /**
   * Initialise le Digester
   */
  private static void initProfileDigester() {
    // Clears any error left from before the digester was built, so readConfig never sees an old
    // failure.
    _saxParseException = null;
    _profileDigester = new Digester();
    // Passes the instance as the handler, so getInstance must assign _instance before calling this
    // method or errors would not reach error and fatalError.
    _profileDigester.setErrorHandler(_instance);
    // With validation on, DTD violations are reported through error(), which records them, and
    // readConfig then rejects the document even though the parse itself completes.
    _profileDigester.setValidating(true);
    // Classes named in the object-create rules are loaded through the thread's context class
    // loader.
    _profileDigester.setUseContextClassLoader(true);
      // Maps the DTD's public identifier to the local DTD resource, so a document declaring that
      // identifier is validated against the classpath copy; the DTD must be present at that path
      // when getInstance first runs.
      _profileDigester.register(
        ProfilesConfig.PROFILES_CONFIG_DTD_KEY,
        ProfilesConfig.class.getResource(ProfilesConfig.PROFILES_CONFIG_DTD_URL).toString());
    // The JBProfiles made for the root element stays at the bottom of the digester stack and is
    // the object that parse returns.
    _profileDigester.addObjectCreate("profiles", "zalvelia.admin.faare.config.javabeans.JBProfiles");
    // For each pattern the object-create rule is registered first, so the set-properties rule
    // registered later acts on the new object; set-next fires when the element ends and passes the
    // child to the named method of the object beneath it.
    _profileDigester.addObjectCreate("profiles/ressource", "zalvelia.admin.faare.config.javabeans.JBRessource");
    _profileDigester.addSetNext("profiles/ressource", "addRessource", "zalvelia.admin.faare.config.javabeans.JBRessource");
    _profileDigester.addSetProperties("profiles/ressource");
    // Calls addParam on the enclosing resource with the text of param-name as argument 0 and
    // param-value as argument 1; for example
    // <param><param-name>a</param-name><param-value>b</param-value></param> gives addParam("a",
    // "b").
    _profileDigester.addCallMethod("profiles/ressource/param", "addParam", 2);
    _profileDigester.addCallParam("profiles/ressource/param/param-name", 0);
    _profileDigester.addCallParam("profiles/ressource/param/param-value", 1);
    // User profiles follow a three-level pattern: a JBProfile passed to addProfileUser, its
    // ressources container given to the profile through setJbRessources, and each nested ressource
    // added to that container with its params.
    _profileDigester.addObjectCreate("profiles/profile_user", "zalvelia.admin.faare.config.javabeans.JBProfile");
    _profileDigester.addSetNext("profiles/profile_user", "addProfileUser", "zalvelia.admin.faare.config.javabeans.JBProfile");
    _profileDigester.addSetProperties("profiles/profile_user");
    _profileDigester.addObjectCreate("profiles/profile_user/ressources", "zalvelia.admin.faare.config.javabeans.JBRessources");
    _profileDigester.addSetNext("profiles/profile_user/ressources", "setJbRessources", "zalvelia.admin.faare.config.javabeans.JBRessources");
    _profileDigester.addObjectCreate("profiles/profile_user/ressources/ressource", "zalvelia.admin.faare.config.javabeans.JBRessource");
    _profileDigester.addSetNext("profiles/profile_user/ressources/ressource", "addRessource", "zalvelia.admin.faare.config.javabeans.JBRessource");
    _profileDigester.addSetProperties("profiles/profile_user/ressources/ressource");
    _profileDigester.addCallMethod("profiles/profile_user/ressources/ressource/param", "addParam", 2);
    _profileDigester.addCallParam("profiles/profile_user/ressources/ressource/param/param-name", 0);
    _profileDigester.addCallParam("profiles/profile_user/ressources/ressource/param/param-value", 1);
    // The static-group, dynamic-group, filter and default profile blocks repeat the same pattern
    // and differ only in the JBProfiles method that receives the profile.
    _profileDigester.addObjectCreate("profiles/profile_staticgroup", "zalvelia.admin.faare.config.javabeans.JBProfile");
    _profileDigester.addSetNext("profiles/profile_staticgroup", "addProfileStaticGroup", "zalvelia.admin.faare.config.javabeans.JBProfile");
    _profileDigester.addSetProperties("profiles/profile_staticgroup");
    _profileDigester.addObjectCreate("profiles/profile_staticgroup/ressources", "zalvelia.admin.faare.config.javabeans.JBRessources");
    _profileDigester.addSetNext("profiles/profile_staticgroup/ressources", "setJbRessources", "zalvelia.admin.faare.config.javabeans.JBRessources");
    _profileDigester.addObjectCreate("profiles/profile_staticgroup/ressources/ressource", "zalvelia.admin.faare.config.javabeans.JBRessource");
    _profileDigester.addSetNext("profiles/profile_staticgroup/ressources/ressource", "addRessource", "zalvelia.admin.faare.config.javabeans.JBRessource");
    _profileDigester.addSetProperties("profiles/profile_staticgroup/ressources/ressource");
    _profileDigester.addCallMethod("profiles/profile_staticgroup/ressources/ressource/param", "addParam", 2);
    _profileDigester.addCallParam("profiles/profile_staticgroup/ressources/ressource/param/param-name", 0);
    _profileDigester.addCallParam("profiles/profile_staticgroup/ressources/ressource/param/param-value", 1);
    _profileDigester.addObjectCreate("profiles/profile_dynamicgroup", "zalvelia.admin.faare.config.javabeans.JBProfile");
    _profileDigester.addSetNext("profiles/profile_dynamicgroup", "addProfileDynamicGroup", "zalvelia.admin.faare.config.javabeans.JBProfile");
    _profileDigester.addSetProperties("profiles/profile_dynamicgroup");
    _profileDigester.addObjectCreate("profiles/profile_dynamicgroup/ressources", "zalvelia.admin.faare.config.javabeans.JBRessources");
    _profileDigester.addSetNext("profiles/profile_dynamicgroup/ressources", "setJbRessources", "zalvelia.admin.faare.config.javabeans.JBRessources");
    _profileDigester.addObjectCreate("profiles/profile_dynamicgroup/ressources/ressource", "zalvelia.admin.faare.config.javabeans.JBRessource");
    _profileDigester.addSetNext("profiles/profile_dynamicgroup/ressources/ressource", "addRessource", "zalvelia.admin.faare.config.javabeans.JBRessource");
    _profileDigester.addSetProperties("profiles/profile_dynamicgroup/ressources/ressource");
    _profileDigester.addCallMethod("profiles/profile_dynamicgroup/ressources/ressource/param", "addParam", 2);
    _profileDigester.addCallParam("profiles/profile_dynamicgroup/ressources/ressource/param/param-name", 0);
    _profileDigester.addCallParam("profiles/profile_dynamicgroup/ressources/ressource/param/param-value", 1);
    _profileDigester.addObjectCreate("profiles/profile_filter", "zalvelia.admin.faare.config.javabeans.JBProfile");
    _profileDigester.addSetNext("profiles/profile_filter", "addProfileFilter", "zalvelia.admin.faare.config.javabeans.JBProfile");
    _profileDigester.addSetProperties("profiles/profile_filter");
    _profileDigester.addObjectCreate("profiles/profile_filter/ressources", "zalvelia.admin.faare.config.javabeans.JBRessources");
    _profileDigester.addSetNext("profiles/profile_filter/ressources", "setJbRessources", "zalvelia.admin.faare.config.javabeans.JBRessources");
    _profileDigester.addObjectCreate("profiles/profile_filter/ressources/ressource", "zalvelia.admin.faare.config.javabeans.JBRessource");
    _profileDigester.addSetNext("profiles/profile_filter/ressources/ressource", "addRessource", "zalvelia.admin.faare.config.javabeans.JBRessource");
    _profileDigester.addSetProperties("profiles/profile_filter/ressources/ressource");
    _profileDigester.addCallMethod("profiles/profile_filter/ressources/ressource/param", "addParam", 2);
    _profileDigester.addCallParam("profiles/profile_filter/ressources/ressource/param/param-name", 0);
    _profileDigester.addCallParam("profiles/profile_filter/ressources/ressource/param/param-value", 1);
    _profileDigester.addObjectCreate("profiles/profile_default", "zalvelia.admin.faare.config.javabeans.JBProfile");
    _profileDigester.addSetNext("profiles/profile_default", "addProfileDefault", "zalvelia.admin.faare.config.javabeans.JBProfile");
    _profileDigester.addSetProperties("profiles/profile_default");
    _profileDigester.addObjectCreate("profiles/profile_default/ressources", "zalvelia.admin.faare.config.javabeans.JBRessources");
    _profileDigester.addSetNext("profiles/profile_default/ressources", "setJbRessources", "zalvelia.admin.faare.config.javabeans.JBRessources");
    _profileDigester.addObjectCreate("profiles/profile_default/ressources/ressource", "zalvelia.admin.faare.config.javabeans.JBRessource");
    _profileDigester.addSetNext("profiles/profile_default/ressources/ressource", "addRessource", "zalvelia.admin.faare.config.javabeans.JBRessource");
    _profileDigester.addSetProperties("profiles/profile_default/ressources/ressource");
    _profileDigester.addCallMethod("profiles/profile_default/ressources/ressource/param", "addParam", 2);
    _profileDigester.addCallParam("profiles/profile_default/ressources/ressource/param/param-name", 0);
    _profileDigester.addCallParam("profiles/profile_default/ressources/ressource/param/param-value", 1);
    // Group definitions are plain JBGroupDef beans whose fields come only from the element's
    // attributes; they have no nested rules.
    _profileDigester.addObjectCreate("profiles/staticgroup", "zalvelia.admin.faare.config.javabeans.JBGroupDef");
    _profileDigester.addSetNext("profiles/staticgroup", "setStaticGroup", "zalvelia.admin.faare.config.javabeans.JBGroupDef");
    _profileDigester.addSetProperties("profiles/staticgroup");
    _profileDigester.addObjectCreate("profiles/dynamicgroup", "zalvelia.admin.faare.config.javabeans.JBGroupDef");
    _profileDigester.addSetNext("profiles/dynamicgroup", "setDynamicGroup", "zalvelia.admin.faare.config.javabeans.JBGroupDef");
    _profileDigester.addSetProperties("profiles/dynamicgroup");
    // The English spelling resource/resources is accepted everywhere alongside
    // ressource/ressources and builds the same beans through the same methods.
    _profileDigester.addObjectCreate("profiles/resource", "zalvelia.admin.faare.config.javabeans.JBRessource");
    _profileDigester.addSetNext("profiles/resource", "addRessource", "zalvelia.admin.faare.config.javabeans.JBRessource");
    _profileDigester.addSetProperties("profiles/resource");
    _profileDigester.addCallMethod("profiles/resource/param", "addParam", 2);
    _profileDigester.addCallParam("profiles/resource/param/param-name", 0);
    _profileDigester.addCallParam("profiles/resource/param/param-value", 1);
    // English-spelled counterparts of the nested containers, one block for each of the five
    // profile kinds.
    _profileDigester.addObjectCreate("profiles/profile_user/resources", "zalvelia.admin.faare.config.javabeans.JBRessources");
    _profileDigester.addSetNext("profiles/profile_user/resources", "setJbRessources", "zalvelia.admin.faare.config.javabeans.JBRessources");
    _profileDigester.addObjectCreate("profiles/profile_user/resources/resource", "zalvelia.admin.faare.config.javabeans.JBRessource");
    _profileDigester.addSetNext("profiles/profile_user/resources/resource", "addRessource", "zalvelia.admin.faare.config.javabeans.JBRessource");
    _profileDigester.addSetProperties("profiles/profile_user/resources/resource");
    _profileDigester.addCallMethod("profiles/profile_user/resources/resource/param", "addParam", 2);
    _profileDigester.addCallParam("profiles/profile_user/resources/resource/param/param-name", 0);
    _profileDigester.addCallParam("profiles/profile_user/resources/resource/param/param-value", 1);
    _profileDigester.addObjectCreate("profiles/profile_staticgroup/resources", "zalvelia.admin.faare.config.javabeans.JBRessources");
    _profileDigester.addSetNext("profiles/profile_staticgroup/resources", "setJbRessources", "zalvelia.admin.faare.config.javabeans.JBRessources");
    _profileDigester.addObjectCreate("profiles/profile_staticgroup/resources/resource", "zalvelia.admin.faare.config.javabeans.JBRessource");
    _profileDigester.addSetNext("profiles/profile_staticgroup/resources/resource", "addRessource", "zalvelia.admin.faare.config.javabeans.JBRessource");
    _profileDigester.addSetProperties("profiles/profile_staticgroup/resources/resource");
    _profileDigester.addCallMethod("profiles/profile_staticgroup/resources/resource/param", "addParam", 2);
    _profileDigester.addCallParam("profiles/profile_staticgroup/resources/resource/param/param-name", 0);
    _profileDigester.addCallParam("profiles/profile_staticgroup/resources/resource/param/param-value", 1);
    _profileDigester.addObjectCreate("profiles/profile_dynamicgroup/resources", "zalvelia.admin.faare.config.javabeans.JBRessources");
    _profileDigester.addSetNext("profiles/profile_dynamicgroup/resources", "setJbRessources", "zalvelia.admin.faare.config.javabeans.JBRessources");
    _profileDigester.addObjectCreate("profiles/profile_dynamicgroup/resources/resource", "zalvelia.admin.faare.config.javabeans.JBRessource");
    _profileDigester.addSetNext("profiles/profile_dynamicgroup/resources/resource", "addRessource", "zalvelia.admin.faare.config.javabeans.JBRessource");
    _profileDigester.addSetProperties("profiles/profile_dynamicgroup/resources/resource");
    _profileDigester.addCallMethod("profiles/profile_dynamicgroup/resources/resource/param", "addParam", 2);
    _profileDigester.addCallParam("profiles/profile_dynamicgroup/resources/resource/param/param-name", 0);
    _profileDigester.addCallParam("profiles/profile_dynamicgroup/resources/resource/param/param-value", 1);
    _profileDigester.addObjectCreate("profiles/profile_filter/resources", "zalvelia.admin.faare.config.javabeans.JBRessources");
    _profileDigester.addSetNext("profiles/profile_filter/resources", "setJbRessources", "zalvelia.admin.faare.config.javabeans.JBRessources");
    _profileDigester.addObjectCreate("profiles/profile_filter/resources/resource", "zalvelia.admin.faare.config.javabeans.JBRessource");
    _profileDigester.addSetNext("profiles/profile_filter/resources/resource", "addRessource", "zalvelia.admin.faare.config.javabeans.JBRessource");
    _profileDigester.addSetProperties("profiles/profile_filter/resources/resource");
    _profileDigester.addCallMethod("profiles/profile_filter/resources/resource/param", "addParam", 2);
    _profileDigester.addCallParam("profiles/profile_filter/resources/resource/param/param-name", 0);
    _profileDigester.addCallParam("profiles/profile_filter/resources/resource/param/param-value", 1);
    _profileDigester.addObjectCreate("profiles/profile_default/resources", "zalvelia.admin.faare.config.javabeans.JBRessources");
    _profileDigester.addSetNext("profiles/profile_default/resources", "setJbRessources", "zalvelia.admin.faare.config.javabeans.JBRessources");
    _profileDigester.addObjectCreate("profiles/profile_default/resources/resource", "zalvelia.admin.faare.config.javabeans.JBRessource");
    _profileDigester.addSetNext("profiles/profile_default/resources/resource", "addRessource", "zalvelia.admin.faare.config.javabeans.JBRessource");
    _profileDigester.addSetProperties("profiles/profile_default/resources/resource");
    _profileDigester.addCallMethod("profiles/profile_default/resources/resource/param", "addParam", 2);
    _profileDigester.addCallParam("profiles/profile_default/resources/resource/param/param-name", 0);
    _profileDigester.addCallParam("profiles/profile_default/resources/resource/param/param-value", 1);
  }

  /**
   * Retourne l'instance
   */
  public static ProfilesConfig getInstance() {
    // The instance is assigned before initProfileDigester runs because that method passes it to
    // the digester as the error handler.
    if (_instance == null) {
      _instance = new ProfilesConfig();
      initProfileDigester();
    }
    return _instance;
  }

  /**
   * Lecture du fichier de configuration des profiles
   * renvois d'un objet JBProfiles othodoxe plus les groups statiques et dynamiques et les ressources specifiques
   */
  public JBProfiles readConfig(InputStream in) throws IOException, SAXException {
    _logger.debug("readConfig1 ");
    JBProfiles result = null;
    // les erreurs d'une lecture precedente ne concernent pas celle-ci
    _saxParseException = null;
    // et la pile qu'une lecture interrompue a laissee au digester
    _profileDigester.clear();
      // Returns the JBProfiles created for the root element; an IOException from the stream
      // propagates to the caller unchanged.
      result = (JBProfiles) _profileDigester.parse(in);
    // A non-null value means error or fatalError was reported during this parse; the built result
    // is discarded, and only the most recently reported message survives, since each report
    // overwrites the field.
    if (_saxParseException != null) {
      _logger.debug("Exception : " + _saxParseException.getMessage());
      throw new SAXException(_saxParseException.getMessage());
    }
    return result;
  }

  /**
   * Recoverable errors, DTD validity violations included, are stored rather than thrown, so
   * parsing carries on and readConfig raises the failure afterwards.
   */
  public void error(SAXParseException saxParseException) {
    _logger.debug(" error exception!!!!!!!!!!!!!!!");
    _saxParseException = saxParseException;
  }

  /**
   * Stored the same way as error, which makes readConfig throw once the parse returns.
   */
  public void fatalError(SAXParseException saxParseException) {
    _logger.debug("fatalError exception!!!!!!!!!!!!!!!");
    _saxParseException = saxParseException;
  }

  /**
   * Warnings are only logged and never cause a read to fail.
   */
  public void warning(SAXParseException saxParseException) {
    _logger.debug("warning : " + saxParseException.getMessage());
  }
}
