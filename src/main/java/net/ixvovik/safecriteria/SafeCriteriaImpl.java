/*
 * Adapts a Hibernate Criteria to SafeCriteria so that a query can name properties through getter
 * calls on a lambdaj placeholder instead of strings. Each typed method turns its placeholder into
 * a property path with propertyName and passes it to the matching string overload, which forwards
 * to the wrapped Criteria. Methods that only change the query return this wrapper so calls can
 * chain. The createCriteria overloads, and join without an alias, return a new wrapper around the
 * child criteria, so later calls act on the association. Running methods pass Hibernate's results
 * back unchanged.
 */
package net.ixvovik.safecriteria;

import ch.lambdaj.function.argument.ArgumentsFactory;

import java.util.List;

import org.hibernate.CacheMode;
import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.FlushMode;
import org.hibernate.LockMode;
import org.hibernate.ScrollMode;
import org.hibernate.ScrollableResults;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.hibernate.sql.JoinType;
import org.hibernate.transform.ResultTransformer;

/**
 * Class implements SafeCriteria around a Hibernate Criteria instance. Proxied arguments are turned into
 * property names, and every Criteria call is handed to the wrapped criteria; calls that return a Criteria
 * return this wrapper, or a wrapper around the sub-criteria that the call creates.
 */
public class SafeCriteriaImpl implements SafeCriteria {
	/**
	 * The only state: every method reads or changes this one Criteria, and child wrappers hold
	 * children of it, so all of them build a single query.
	 */
	private final Criteria criteria;

	public SafeCriteriaImpl(Criteria criteria) {
		this.criteria = criteria;
	}

	/**
	 * Turns a placeholder made by of(...), or the end of a getter chain on one, into the path of
	 * getters called on it; for example p.getAddress().getCity() gives address.city. A value that
	 * is not a placeholder, such as a plain String, throws ArgumentConversionException, as the
	 * tests check.
	 */
	private static <T> String propertyName(T argument) {
		return ArgumentsFactory.actualArgument(argument).getInkvokedPropertyName();
	}

	@Override
	public SafeCriteria where(Criterion criterion) {
		criteria.add(criterion);
		return this;
	}

	@Override
	public SafeCriteria orderBy(Order order) {
		criteria.addOrder(order);
		return this;
	}

	@Override
	public <T> SafeCriteria join(T argument) {
		// With no alias the join becomes a child criteria, so restrictions added to the returned
		// wrapper use paths relative to the joined entity, taken from a placeholder of that class;
		// list on it still returns root entities.
		return createCriteria(propertyName(argument));
	}

	@Override
	public <T> SafeCriteria join(T argument, String alias) {
		// With an alias the join stays on this criteria and uses Hibernate's default join type; on
		// the example rows it counts 3 rows, the same as innerJoin. The joined entity's properties
		// are then reached as alias.property.
		return createAlias(propertyName(argument), alias);
	}

	@Override
	public <T> SafeCriteria leftJoin(T argument, String alias) {
		// A left outer join keeps people with no address: 4 rows on the example data, against 3
		// for an inner join.
		return createAlias(propertyName(argument), alias, JoinType.LEFT_OUTER_JOIN);
	}

	@Override
	public <T> SafeCriteria innerJoin(T argument, String alias) {
		return createAlias(propertyName(argument), alias, JoinType.INNER_JOIN);
	}

	@Override
	public <T> SafeCriteria fullJoin(T argument, String alias) {
		// A full join also keeps addresses that nobody lives at, so Rome adds a fifth row.
		return createAlias(propertyName(argument), alias, JoinType.FULL_JOIN);
	}

	@Override
	public <T> SafeCriteria setFetchMode(T argument, FetchMode mode) {
		// Goes through the string overload so both forms share one code path; with FetchMode.JOIN
		// the lazy association is loaded in the same query.
		return setFetchMode(propertyName(argument), mode);
	}

	@Override
	public String getAlias() {
		return criteria.getAlias();
	}

	@Override
	public SafeCriteria setProjection(Projection projection) {
		criteria.setProjection(projection);
		return this;
	}

	@Override
	public SafeCriteria add(Criterion criterion) {
		// Same as where: repeated calls add further restrictions that Hibernate combines with AND,
		// so a Paris restriction plus age greater than 35 leaves only Dan.
		return where(criterion);
	}

	@Override
	public SafeCriteria addOrder(Order order) {
		return orderBy(order);
	}

	@Override
	public SafeCriteria setFetchMode(String associationPath, FetchMode mode) {
		criteria.setFetchMode(associationPath, mode);
		return this;
	}

	@Override
	public SafeCriteria setLockMode(LockMode lockMode) {
		criteria.setLockMode(lockMode);
		return this;
	}

	@Override
	public SafeCriteria setLockMode(String alias, LockMode lockMode) {
		criteria.setLockMode(alias, lockMode);
		return this;
	}

	@Override
	public SafeCriteria createAlias(String associationPath, String alias) {
		criteria.createAlias(associationPath, alias);
		return this;
	}

	@Override
	public SafeCriteria createAlias(String associationPath, String alias, JoinType joinType) {
		criteria.createAlias(associationPath, alias, joinType);
		return this;
	}

	@Override
	public SafeCriteria createAlias(String associationPath, String alias, int joinType) {
		criteria.createAlias(associationPath, alias, joinType);
		return this;
	}

	@Override
	public SafeCriteria createAlias(String associationPath, String alias, JoinType joinType, Criterion withClause) {
		criteria.createAlias(associationPath, alias, joinType, withClause);
		return this;
	}

	@Override
	public SafeCriteria createAlias(String associationPath, String alias, int joinType, Criterion withClause) {
		criteria.createAlias(associationPath, alias, joinType, withClause);
		return this;
	}

	@Override
	public SafeCriteria createCriteria(String associationPath) {
		// Returns a wrapper around the child that Hibernate creates, not this, so the calls that
		// follow act on the association; the child still belongs to the root query.
		return new SafeCriteriaImpl(criteria.createCriteria(associationPath));
	}

	@Override
	public SafeCriteria createCriteria(String associationPath, JoinType joinType) {
		return new SafeCriteriaImpl(criteria.createCriteria(associationPath, joinType));
	}

	@Override
	public SafeCriteria createCriteria(String associationPath, int joinType) {
		return new SafeCriteriaImpl(criteria.createCriteria(associationPath, joinType));
	}

	@Override
	public SafeCriteria createCriteria(String associationPath, String alias) {
		return new SafeCriteriaImpl(criteria.createCriteria(associationPath, alias));
	}

	@Override
	public SafeCriteria createCriteria(String associationPath, String alias, JoinType joinType) {
		return new SafeCriteriaImpl(criteria.createCriteria(associationPath, alias, joinType));
	}

	@Override
	public SafeCriteria createCriteria(String associationPath, String alias, int joinType) {
		return new SafeCriteriaImpl(criteria.createCriteria(associationPath, alias, joinType));
	}

	@Override
	public SafeCriteria createCriteria(String associationPath, String alias, JoinType joinType, Criterion withClause) {
		return new SafeCriteriaImpl(criteria.createCriteria(associationPath, alias, joinType, withClause));
	}

	@Override
	public SafeCriteria createCriteria(String associationPath, String alias, int joinType, Criterion withClause) {
		return new SafeCriteriaImpl(criteria.createCriteria(associationPath, alias, joinType, withClause));
	}

	@Override
	public SafeCriteria setResultTransformer(ResultTransformer resultTransformer) {
		criteria.setResultTransformer(resultTransformer);
		return this;
	}

	@Override
	public SafeCriteria setMaxResults(int maxResults) {
		criteria.setMaxResults(maxResults);
		return this;
	}

	@Override
	public SafeCriteria setFirstResult(int firstResult) {
		criteria.setFirstResult(firstResult);
		return this;
	}

	@Override
	public boolean isReadOnlyInitialized() {
		return criteria.isReadOnlyInitialized();
	}

	@Override
	public boolean isReadOnly() {
		return criteria.isReadOnly();
	}

	@Override
	public SafeCriteria setReadOnly(boolean readOnly) {
		criteria.setReadOnly(readOnly);
		return this;
	}

	@Override
	public SafeCriteria setFetchSize(int fetchSize) {
		criteria.setFetchSize(fetchSize);
		return this;
	}

	@Override
	public SafeCriteria setTimeout(int timeout) {
		criteria.setTimeout(timeout);
		return this;
	}

	@Override
	public SafeCriteria setCacheable(boolean cacheable) {
		criteria.setCacheable(cacheable);
		return this;
	}

	@Override
	public SafeCriteria setCacheRegion(String cacheRegion) {
		criteria.setCacheRegion(cacheRegion);
		return this;
	}

	@Override
	public SafeCriteria setComment(String comment) {
		criteria.setComment(comment);
		return this;
	}

	@Override
	public SafeCriteria addQueryHint(String hint) {
		criteria.addQueryHint(hint);
		return this;
	}

	@Override
	public SafeCriteria setFlushMode(FlushMode flushMode) {
		criteria.setFlushMode(flushMode);
		return this;
	}

	@Override
	public SafeCriteria setCacheMode(CacheMode cacheMode) {
		criteria.setCacheMode(cacheMode);
		return this;
	}

	@Override
	public List list() {
		// Runs the whole query even when called on a child wrapper; rows are root entities unless
		// a projection or result transformer replaces them.
		return criteria.list();
	}

	@Override
	public ScrollableResults scroll() {
		return criteria.scroll();
	}

	@Override
	public ScrollableResults scroll(ScrollMode scrollMode) {
		return criteria.scroll(scrollMode);
	}

	@Override
	public Object uniqueResult() {
		// Hibernate returns null when no row matches and throws when more than one does, so
		// callers use this only for queries that give at most one row.
		return criteria.uniqueResult();
	}
}
