package zalvelia.admin.faare.service.services.acl;

/**
 * Plugin of an ACL configuration, named by the classname attribute of its acls element
 */
public interface AclPluginInterface
{
}
