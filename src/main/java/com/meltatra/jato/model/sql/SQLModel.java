package com.meltatra.jato.model.sql;

import com.meltatra.jato.model.ExecutingModel;

public interface SQLModel extends ExecutingModel
{
   /**
    * Provides access to the model's data source.
    * @return the data source name
    */
    public String getDataSourceName();
}
