package unnamed;

/** The group types and orgs offered on the create screen (the current screen takes them one by one). */
public class GroupTypesAndOrgs {
}
