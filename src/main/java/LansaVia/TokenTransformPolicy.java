/*
 * Rebuilds query nodes from their catalog, schema, name and alias, keeping arguments only for
 * table-valued function parts. It applies to every part type except joins and is always enabled.
 */
package LansaVia;

final class TokenTransformPolicy
  implements TransformPolicy
{
  @Override
  public QueryNode transform(QueryNode node, QueryPartType partType)
  {
    // Table-valued functions keep their arguments; other parts only keep the alias
    if (QueryPartType.TVF == partType) {
      return QueryNode.create(node.getCatalog(), node.getSchema(), node.getName()).withArguments(node.getArguments()).withAlias(node.getAlias()).build();
    }

    return QueryNode.create(node.getCatalog(), node.getSchema(), node.getName()).withAlias(node.getAlias()).build();
  }

  @Override
  public boolean appliesTo(QueryNode node, QueryPartType partType)
  {
    return partType != QueryPartType.JoinPart;
  }

  @Override
  public boolean isEnabled(QueryNode node, QueryPartType partType) {
    return true;
  }
}
