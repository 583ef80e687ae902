/*
 * Builds and mutates in-memory application metadata trees for testing or demos.
 * createMockApplication names a factory-made AppMetadata and passes it to fillMockData, which
 * nests 5 modules, 5 view groups per module and 5 views per group, each view holding a fresh
 * entity from createMockEntity. changeMockData walks an existing tree and appends " Updated" to
 * every name it reaches, so every view it visits must have a main entity.
 */
package com.jk.metadata;

import com.jk.metadata.core.AppMetadata;
import com.jk.metadata.core.EntityMetadata;
import com.jk.metadata.core.FieldMetadata;
import com.jk.metadata.core.ModuleMetadata;
import com.jk.metadata.core.ViewGroupMetadata;
import com.jk.metadata.core.ViewMetadata;
import com.jk.util.datatypes.JKDataType;
import com.jk.util.datatypes.JKDataTypeMapping;
import com.jk.util.factory.JKFactory;

import java.util.Collection;

public class MetadataUtil {

	public static AppMetadata createMockApplication(String name) {
		AppMetadata model=JKFactory.instance(AppMetadata.class);
		model.setName(name);
		fillMockData(model);
		return model;
		
	}

	/**
	 * Produces 5 modules, 25 groups and 125 views, each with its own entity instance; modules go
	 * through addModule, which gives an unnamed module a "Module n" name and sets its index.
	 */
	public static void fillMockData(AppMetadata app) {
		for(int i=0;i<5;i++) {
			ModuleMetadata module = JKFactory.instance(ModuleMetadata.class);
			app.addModule(module);
			for(int j=0;j<5;j++) {
				ViewGroupMetadata group = new ViewGroupMetadata();
				module.addViewGroup(group);
				for(int k=0;k<5;k++) {
					ViewMetadata view = new ViewMetadata();
					group.addView(view);
					view.setMainEntityMetadata(createMockEntity());
				}
			}
		}
		
		
	}

	public static EntityMetadata createMockEntity() {
		EntityMetadata testEntity=new EntityMetadata();
		testEntity.setIdField(new FieldMetadata());
		testEntity.setName("Test Entity");
		testEntity.setPackageName("com.app");
		// One unnamed field is added per data type that JKDataTypeMapping reports, so the mock
		// entity carries every mapped type.
		Collection<JKDataType> types = JKDataTypeMapping.getTypeMappingsAsJKTypes();
		for (JKDataType type : types) {
			FieldMetadata field=new FieldMetadata();
			field.setType(type);
			testEntity.addField(field);
		}
		return testEntity;
	}

	public static void changeMockData(AppMetadata app) {
		app.setName(app.getName()+" Updated");
		app.getModules().forEach(m->{
			m.setName(m.getName()+" Updated");
			m.getViewGroups().forEach(g->{
				g.setName(g.getName()+" Updated");
				g.getViews().forEach(v->{
					v.setName(v.getName()+" Updated");
					// A view with no main entity makes the next line throw a NullPointerException.
					EntityMetadata metadata = v.getMainEntityMetadata();
					metadata.setName(metadata.getName()+" Updated");
					metadata.getSortedList().forEach(f->f.setName(f.getName()+" Updated"));
				});
			});
		});
		
	}

}
