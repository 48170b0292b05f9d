/*
 * Builds the example database and shows the library in use. sessionFactory creates the factory and
 * saves a fixed set of rows in one transaction; the tests call it, and so does main. main then
 * runs several queries through placeholders and prints their results. Both factory and session are
 * closed when main ends, but callers of sessionFactory own the factory and must close it.
 */
package net.ixvovik.safecriteria.example;

import static net.ixvovik.safecriteria.SafeCriteriaFunctions.from;
import static net.ixvovik.safecriteria.SafeCriteriaFunctions.of;
import static net.ixvovik.safecriteria.SafeCriteriaFunctions.property;

import java.util.Arrays;

import net.ixvovik.safecriteria.SafeProjections;
import net.ixvovik.safecriteria.SafeRestrictions;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.hibernate.criterion.Projections;

/**
 * Example caller of the library: saves a few people in an in-memory HSQLDB database and queries them.
 */
public class Example {
	/**
	 * Builds a SessionFactory from hibernate.properties and saves the example rows: four people, three
	 * addresses (Rome has nobody), and nicknames.
	 *
	 * @return
	 */
	public static SessionFactory sessionFactory() {
		// Only these two classes are mapped, so queries can reach Person, its nicknames and
		// Address, and nothing else.
		SessionFactory factory = new Configuration().addAnnotatedClass(Person.class)
				.addAnnotatedClass(Address.class).buildSessionFactory();
		// The session is closed when the block ends, but the factory stays open and is returned to
		// the caller.
		try (Session session = factory.openSession()) {
			session.beginTransaction();
			Address paris = new Address(1L, "Paris");
			Address oslo = new Address(2L, "Oslo");
			// Addresses are saved before the people who point at them, inside the same
			// transaction.
			session.save(paris);
			session.save(oslo);
			session.save(new Address(3L, "Rome"));
			// Ids are given by hand, since the entities have no generated ids; Bob's id 2 is below
			// his age, while Cid's 60 is above his, which the id and age comparisons in the tests
			// rely on.
			session.save(new Person(30L, "Ann", 30, paris, "Annie"));
			session.save(new Person(2L, "Bob", 40, oslo, "Bobby", "Rob"));
			// No nicknames are passed, so Cid's set stays empty, and his address is null.
			session.save(new Person(60L, "Cid", 50, null));
			session.save(new Person(40L, "Dan", 40, paris, "Danny"));
			session.getTransaction().commit();
		}
		return factory;
	}

	public static void main(String[] args) {
		Person p = of(Person.class);
		try (SessionFactory factory = sessionFactory(); Session session = factory.openSession()) {
			System.out.println("names of people aged 40, by name: " + from(session, Person.class)
					.where(SafeRestrictions.eq(p.getAge(), 40))
					.setProjection(SafeProjections.propertyProj(p.getName()))
					.addOrder(property(p.getName()).asc()).list());
			System.out.println("names of people without nicknames: " + from(session, Person.class)
					.where(SafeRestrictions.isEmpty(p.getNicknames()))
					.setProjection(SafeProjections.propertyProj(p.getName())).list());
			System.out.println("people living in Paris: " + from(session, Person.class)
					.leftJoin(p.getAddress(), "address")
					.where(SafeRestrictions.eq(p.getAddress().getCity(), "Paris"))
					.setProjection(SafeProjections.propertyProj(p.getName())).list());
			System.out.println("[age, count] per age, oldest first: ");
			// Groups by age and counts ids in each group; each row is an Object array of age and
			// count, so it is printed with Arrays.toString.
			for (Object row : from(session, Person.class).orderBy(property(p.getAge()).desc())
					.setProjection(Projections.projectionList().add(SafeProjections.groupProperty(p.getAge()))
							.add(SafeProjections.count(p.getId()))).list()) {
				System.out.println("  " + Arrays.toString((Object[]) row));
			}
			System.out.println("average age: " + from(session, Person.class)
					.setProjection(SafeProjections.avg(p.getAge())).uniqueResult());
		}
	}
}
