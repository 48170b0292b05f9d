/*
 * Entity joined from Person; its id is always set by the caller, never generated.
 */
package net.ixvovik.safecriteria.example;

import javax.persistence.Entity;
import javax.persistence.Id;

/**
 * Example entity: an address that a Person may live at.
 */
@Entity
public class Address {
	@Id
	private Long id;
	private String city;

	protected Address() {
	}

	public Address(Long id, String city) {
		this.id = id;
		this.city = city;
	}

	public Long getId() {
		return id;
	}

	public String getCity() {
		return city;
	}
}
