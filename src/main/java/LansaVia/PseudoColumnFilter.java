/*
 * Decides for each WHERE condition whether it can be pushed down to the source query, or hands it
 * over as a required filter instead. processQuery first records whether the Bulk API applies, the
 * target object name and the schema, and the push-down checks then read these fields. A condition
 * tree is walked recursively. OR branches, key columns of particular objects and pseudo columns
 * each get their own handling, and the rest is judged by ExportFilterBuilder.buildCriteria. Pseudo
 * columns come from the PseudoColumns setting or from column metadata.
 */
package LansaVia;

import java.util.ArrayList;
import java.util.List;

/**
 * Decides how filter criteria are pushed down to the query, depending on whether the Bulk API is used.
 */
public final class PseudoColumnFilter extends QueryFilterHandler {
  /**
   * Shared by shouldUseBulk, which looks up contactId values, and rejectsFilter, which builds
   * criteria.
   */
  private ExportFilterBuilder filterResolver = new ExportFilterBuilder();
  private boolean bulkApi = true;

  /**
   * Filled by isPseudoColumn on first use and then reused for this instance.
   */
  private PseudoColumnInfo[] pseudoColumns = null;
  private String objectName = null;
  private String schema = null;
  /**
   * Set when buildCriteria throws for a condition.
   */
  private boolean hasError = false;

  @Override
  public QueryPlan processQuery(QueryHandle query) throws Exception {
    CommandRequest req = query.getRequest();
    // All three are set before delegating. The push-down checks below read bulkApi and objectName,
    // and objectName is taken from the statement's table.
    bulkApi = shouldUseBulk(settings, req.getSqlStatement(), filterResolver);
    schema = settings.getProperty("schema");
    objectName = req.getSqlStatement().getStatement().getTable().getName();
    return super.processQuery(query);
  }

  @Override
  protected boolean canPushDown(SelectItem filter, QueryOptions o) {
    ResultList resolver = null;
    try {
      // If parsing the columns fails, resolver stays null and isPseudoColumn then relies only on
      // the PseudoColumns setting.
      resolver = new ResultList(SettingsParser.parseColumns(settings, objectName));
    } catch (Exception e) {
      // Ignored: the filter is checked without metadata.
    }
    // An empty list is used when the query context has no query or no table.
    ColumnList<Column> columns = new ColumnList();
    if (queryContext.getQuery() != null && queryContext.getQuery().getTable() != null) {
      columns = queryContext.getQuery().getColumns();
    }
    return matchesFilter(filter, resolver, columns);
  }

  @Override
  protected boolean canPushDownJoin(Join item, QueryOptions opts) {
    // Joins are pushed down only when the Bulk API is not in use.
    return !bulkApi;
  }

  @Override
  protected boolean allowsFilter(SelectItem f) {
    return true;
  }

  @Override
  protected boolean keepsFilter(SelectItem identity) {
    return bulkApi;
  }

  /**
   * True only when the whole condition can be pushed down; conditions turned into required filters
   * give false. For a BinaryCondition the OR check comes first, then the two collect steps, and
   * only then are both sides checked recursively, with both having to pass.
   */
  private boolean matchesFilter(SelectItem filter, ResultList resolver, ColumnList<Column> columns) {
    if (filter instanceof BinaryCondition) {
      BinaryCondition binary = (BinaryCondition) filter;
      // OR is refused without the Bulk API, and also with it for objects whose name starts with
      // "Activity_", matched case-sensitively.
      if (LogicalOperator.Or == binary.getOperator()) {
        if (!bulkApi) {
          return false;
        } else if (objectName.startsWith("Activity_")) {
          return false;
        }
      }

      List<Comparison> filters = new ArrayList();

      // Filters on the key column of activity-like objects are handed over as required filters.
      if (collectContactFilters(binary, resolver, filters)) {
        for (int i = 0; i < filters.size(); i++) {
          addRequiredFilter(filters.get(i));
        }
        return false;
      }

      filters.clear();

      // Filters with non-pseudo columns are handed over as required filters.
      if (collectAllowed(binary, resolver, filters)) {
        for (int i = 0; i < filters.size(); i++) {
          addRequiredFilter(filters.get(i));
        }
        return false;
      }

      // Reached when neither collect step applied. For example, A = 1 AND B = 2 pushes down only
      // if both A = 1 and B = 2 do.
      boolean left = matchesFilter(binary.getLeft(), resolver, columns);
      boolean right = matchesFilter(binary.getRight(), resolver, columns);
      return left && right;
    } else if (filter instanceof NullCondition) {
      NullCondition where = (NullCondition) filter;
      addRequiredFilter(where.getOperand());
      return false;
    } else if (filter instanceof NotCondition) {
      NotCondition nwhere = (NotCondition) filter;
      // For NOT IS NULL the inner operand is handed over; for any other NOT the whole negation is.
      if (nwhere.getCondition() instanceof NullCondition) {
        addRequiredFilter(((NullCondition) nwhere.getCondition()).getOperand());
      } else {
        addRequiredFilter(nwhere);
      }
      return false;
    }
    return rejectsFilter(filter, resolver, columns);
  }

  /**
   * True for an equality on a pseudo column, and for any condition for which buildCriteria returns
   * non-empty text or throws. An IN list on a key field of this object adds its values to the
   * Where clause instead and gives false.
   */
  private boolean rejectsFilter(SelectItem filter, ResultList resolver, ColumnList<Column> columns) {
    if (isEqualPseudo(filter, resolver)) {
      return true;
    }

    if (filter instanceof Comparison) {
      Comparison compare = (Comparison) filter;
      if (compare.getOperator() == ComparisonOperator.IN && compare.getValue() instanceof ValueList) {
        String fieldName = compare.getColumnName();
        if (isContactRelated(objectName, fieldName)) {
          addFilterValue(compare.getValue(), ClauseType.Where);
          return false;
        }
      }
    }
    Object qualifier = null;
    String criteria = null;
    try {
      criteria = filterResolver.buildCriteria(filter, resolver, columns, objectName, bulkApi);
    } catch (Exception e) {
      // A failure is recorded and the condition counts as true, the same as buildable criteria.
      hasError = true;
      return true;
    }
    if (!SettingsUtil.isNullOrEmpty(criteria)) {
      return true;
    }
    return false;
  }

  /**
   * Applies only without the Bulk API. Activity objects and ContactEmailSubscription check
   * ContactId, while ExternalActivity and OptionListElement check Id. Since ExternalActivity also
   * counts as an activity object, it is tried with ContactId first.
   */
  private boolean collectContactFilters(SelectItem filter, ResultList resolver, List<Comparison> filters) {
    if ((!bulkApi && isActivityObject(objectName)) && collectNamedColumn(filter, "ContactId", filters)) {
      return true;
    }

    if ((!bulkApi && SettingsUtil.equalsIgnoreCase("ExternalActivity", objectName)) && collectNamedColumn(filter, "Id", filters)) {
      return true;
    }

    if ((!bulkApi && SettingsUtil.equalsIgnoreCase("ContactEmailSubscription", objectName)) && collectNamedColumn(filter, "ContactId", filters)) {
      return true;
    }

    if ((!bulkApi && SettingsUtil.equalsIgnoreCase("OptionListElement", objectName)) && collectNamedColumn(filter, "Id", filters)) {
      return true;
    }

    return false;
  }

  /**
   * Collects only when the named column appears somewhere in the tree; otherwise the list is
   * untouched and the result is false.
   */
  private boolean collectNamedColumn(SelectItem filter, String colname, List<Comparison> filters) {
    if (hasNamedColumn(filter, colname)) {
      return collectNamedMatches(filter, colname, filters);
    }
    return false;
  }

  /**
   * Walks both sides of every BinaryCondition and adds each comparison whose column name differs
   * from colname, ignoring case, returning true if anything was added. For example, with
   * ContactId, the condition ContactId = 5 AND Type = 'x' adds only Type = 'x'.
   */
  private boolean collectNamedMatches(SelectItem filter, String colname, List<Comparison> filters) {
    boolean result = false;
    if (filter instanceof BinaryCondition) {
      if (collectNamedMatches(((BinaryCondition) filter).getLeft(), colname, filters)) {
        result = true;
      }

      if (collectNamedMatches(((BinaryCondition) filter).getRight(), colname, filters)) {
        result = true;
      }
    } else if (filter instanceof Comparison) {
      Comparison compare = (Comparison) filter;
      if (compare.getExpression() instanceof ColumnReference) {
        if (!SettingsUtil.equalsIgnoreCase(((ColumnReference) compare.getExpression()).getName(), colname)) {
          filters.add(compare);
          result = true;
        }
      }
    }
    return result;
  }

  /**
   * True if any comparison in the tree is on a column named colname, ignoring case; comparisons on
   * other expressions do not count.
   */
  private boolean hasNamedColumn(SelectItem filter, String colname) {
    if (filter instanceof BinaryCondition) {
      // Verify the left and right of the filters.
      if (hasNamedColumn(((BinaryCondition) filter).getLeft(), colname)) {
        return true;
      }

      if (hasNamedColumn(((BinaryCondition) filter).getRight(), colname)) {
        return true;
      }
    } else if (filter instanceof Comparison) {
      Comparison compare = (Comparison) filter;
      if (compare.getExpression() instanceof ColumnReference) {
        if (SettingsUtil.equalsIgnoreCase(((ColumnReference) compare.getExpression()).getName(), colname)) {
          return true;
        }
      }
    }
    return false;
  }

  private boolean isActivityObject(String objectName) {
    // Compares the first nine characters with "Activity_" case-sensitively; a name shorter than
    // nine characters fails this test.
    if ("Activity_".regionMatches(0, objectName, 0, 9)) {
      return true;
    } else if (SettingsUtil.equalsIgnoreCase(objectName, "ExternalActivity")) {
      return true;
    }
    return false;
  }

  /**
   * Applies when at least one comparison in the tree is a pseudo-column = or IN list; it then
   * collects every comparison that is not such a match.
   */
  private boolean collectAllowed(SelectItem filter, ResultList resolver, List<Comparison> filters) {
    if (isAllowed(filter, resolver)) {
      return collectDisallowed(filter, resolver, filters);
    }
    return false;
  }

  private boolean collectDisallowed(SelectItem filter, ResultList resolver, List<Comparison> filters) {
    boolean result = false;
    if (filter instanceof BinaryCondition) {
      // Verify the left and right of the filters as deep as possible.
      if (collectDisallowed(((BinaryCondition) filter).getLeft(), resolver, filters)) {
        result = true;
      }

      if (collectDisallowed(((BinaryCondition) filter).getRight(), resolver, filters)) {
        result = true;
      }
    } else if (filter instanceof Comparison) {
      if (!isPseudoMatch(filter, resolver)) {
        filters.add((Comparison) filter);
        result = true;
      }
    }
    return result;
  }

  /**
   * True as soon as a pseudo-column match is found at any depth; the right side is not checked
   * once the left side matches.
   */
  private boolean isAllowed(SelectItem filter, ResultList resolver) {
    if (filter instanceof BinaryCondition) {
      // Verify the left and right of the filters.
      if (isAllowed(((BinaryCondition) filter).getLeft(), resolver)) {
        return true;
      }

      if (isAllowed(((BinaryCondition) filter).getRight(), resolver)) {
        return true;
      }
    } else {
      if (isPseudoMatch(filter, resolver)) {
        return true;
      }
    }
    return false;
  }

  /**
   * A comparison on a pseudo column matches with = or with IN over a ValueList; other operators,
   * or IN over anything else, do not.
   */
  private boolean isPseudoMatch(SelectItem filter, ResultList resolver) {
    if (filter instanceof Comparison) {
      Comparison compare = (Comparison) filter;
      if (compare.getExpression() instanceof ColumnReference) {
        if (isPseudoColumn((ColumnReference) compare.getExpression(), objectName, resolver)) {
          if (compare.getOperator() == ComparisonOperator.EQUAL) {
            return true;
          } else if (compare.getOperator() == ComparisonOperator.IN && compare.getValue() instanceof ValueList) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Narrower than isPseudoMatch: only = counts here.
   */
  private boolean isEqualPseudo(SelectItem filter, ResultList resolver) {
    if (filter instanceof Comparison) {
      Comparison compare = (Comparison) filter;
      if (compare.getExpression() instanceof ColumnReference) {
        if (isPseudoColumn((ColumnReference) compare.getExpression(), objectName, resolver)) {
          if (compare.getOperator() == ComparisonOperator.EQUAL) {
            return true;
          }
        }
      }
    }
    return false;
  }

  /**
   * Lists, per object, the key fields used for IN lists and by resolveFilterMode, all compared
   * ignoring case. The id branch reads the field this.objectName rather than the parameter, and
   * both calls in this class pass that field.
   */
  private boolean isContactRelated(String objectName, String fieldName) {
    if (SettingsUtil.equalsIgnoreCase(fieldName, "id") && SettingsUtil.contains(new String[]{"EmailDeployment", "ExternalActivity", "OptionListElement"}, this.objectName)) {
      return true;
    } else if (SettingsUtil.equalsIgnoreCase(fieldName, "ContactId")) {
      // Lower-casing the name here accepts any case of "activity_", unlike isActivityObject.
      if (SettingsUtil.equalsIgnoreCase("ExternalActivity", objectName) || SettingsUtil.equalsIgnoreCase("ContactEmailSubscription", objectName) || objectName.toLowerCase().startsWith("activity_")) {
        return true;
      }
    } else if (SettingsUtil.equalsIgnoreCase(fieldName, "CampaignId") && SettingsUtil.equalsIgnoreCase("CampaignElement", objectName)) {
      return true;
    } else if (SettingsUtil.equalsIgnoreCase(fieldName, "FormId")) {
      if (SettingsUtil.equalsIgnoreCase("FormElement", objectName) || SettingsUtil.equalsIgnoreCase("FormProcessingStep", objectName)) {
        return true;
      }
    } else if (SettingsUtil.equalsIgnoreCase(fieldName, "objectName") || SettingsUtil.equalsIgnoreCase(fieldName, "objectId")) {
      if (SettingsUtil.equalsIgnoreCase("dependencies", objectName)) {
        return true;
      }
    } else if (SettingsUtil.equalsIgnoreCase(fieldName, "SegmentID") && SettingsUtil.equalsIgnoreCase("ContactSegmentData", objectName)) {
      return true;
    } else if (SettingsUtil.equalsIgnoreCase(fieldName, "SecurityGroupId") && SettingsUtil.equalsIgnoreCase("SecurityGroupUser", objectName)) {
      return true;
    } else if (SettingsUtil.equalsIgnoreCase(fieldName, "serviceInstanceId") || SettingsUtil.equalsIgnoreCase(fieldName, "executionId")) {
      if (SettingsUtil.equalsIgnoreCase("CampaignResponses", objectName)) {
        return true;
      }
    } else if (SettingsUtil.equalsIgnoreCase(fieldName, "syncId") && SettingsUtil.equalsIgnoreCase("Rejects", objectName)) {
      return true;
    }
    return false;
  }

  /**
   * Reads the usebulkapi property. "false" and "true" decide directly and "auto" decides by
   * object; a value that none of the three matches gives false.
   */
  private boolean shouldUseBulk(ConnectionSettings2 dsc, SqlStatement sql, ExportFilterBuilder filterResolver) {
    boolean result = false;
    String objectName = sql.getStatement().getTable().getName();
    String useBulkApi = dsc.getProperty("usebulkapi");
    String customPrefix = dsc.getProperty("CustomObjectPrefix");
    if (SettingsUtil.matches(useBulkApi, "false")) {
      result = false;
    } else if (SettingsUtil.matches(useBulkApi, "true")) {
      result = true;
    } else if (SettingsUtil.matches(useBulkApi, "auto")) {
      // For example, with auto, Activity_EmailOpen gives true when findEqualValue finds no
      // contactId value, while Activity_CampaignMembership is left to the next check.
      if (SettingsUtil.startsWithPrefix(objectName, "Activity_", true)
              && !SettingsUtil.equalsIgnoreCase(objectName, "Activity_CampaignMembership")) {
        // Activity_ objects:
        String recordReference = filterResolver.findEqualValue(sql, "contactId");
        if (SettingsUtil.isNullOrEmpty(recordReference)) {
          // If primary key (ContactId in the case of Activity_ object) is not provided should use Bulk.
          result = true;
        }
      }
      // Because && binds tighter than ||, the empty-prefix test guards only the custom prefix
      // check, and the four named objects select the Bulk API on their own.
      if (!SettingsUtil.isNullOrEmpty(customPrefix) && SettingsUtil.startsWithPrefix(objectName, customPrefix, true)
              || objectName.equalsIgnoreCase("Account")
              || objectName.equalsIgnoreCase("Contact")
              || objectName.equalsIgnoreCase("LeadScoringModel")
              || objectName.equalsIgnoreCase(ServiceTable.NAME)) {
        // Always use Bulk for custom objects and for Account, Contact, LeadScoringModel and campaignResponses.
        result = true;
      }
    }
    return result;
  }

  boolean isPseudoColumn(ColumnReference column, String objectName, ResultList resolver) {
    // Built once from the PseudoColumns setting, with each entry given to PseudoColumnInfo for its
    // table and column.
    if (pseudoColumns == null) {
      String[] pseudoColumnNames = DriverSettings.current.getStringList(SettingKey.PseudoColumns);
      pseudoColumns = new PseudoColumnInfo[pseudoColumnNames.length];
      for (int i = 0; i < pseudoColumnNames.length; i++) {
        pseudoColumns[i] = new PseudoColumnInfo(pseudoColumnNames[i]);
      }
    }
    // A column without a table name is taken to belong to the queried object.
    String table = column.getTableName() == null ? objectName : column.getTableName();
    String column2 = column.getName();
    for (int i = 0; i < pseudoColumns.length; i++) {
      PseudoColumnInfo pseudoColumnInfo = pseudoColumns[i];
      // A table of "*" matches the column in any table.
      if (pseudoColumnInfo.table.equals("*")) {
        if (SettingsUtil.equalsIgnoreCase(pseudoColumnInfo.column, column2)) {
          return true;
        }
      } else if (SettingsUtil.equalsIgnoreCase(pseudoColumnInfo.table, table) && SettingsUtil.equalsIgnoreCase(pseudoColumnInfo.column, column2)) {
        return true;
      }
    }

    // Falls back to the IsPseudoColumn property of the column metadata, with false as the
    // toBoolean default; an exception while reading it also gives false.
    if (resolver != null && resolver.hasColumn(column2)) {
      try {
        return SettingsUtil.toBoolean(resolver.getColumn(column2).getProperty("IsPseudoColumn"), false);
      } catch (Exception e) {
      }
    }
    return false;
  }

  @Override
  protected Object resolveFilterMode(Comparison filter, ObjectName name, String key) throws ProviderException {
    // A key field of this object with IS NULL or an IN value list gets paging level Ultimate with
    // -1; everything else goes to the base resolution.
    if (isContactRelated(objectName, key)) {
      if (filter instanceof NullCondition) {
        return new PagingMode(PagingMode.Level.Ultimate, -1);
      }
      if (filter.getValue() instanceof ValueList) {
        return new PagingMode(PagingMode.Level.Ultimate, -1);
      }
    }
    return super.resolveFilterMode(filter, name, key);
  }
}
