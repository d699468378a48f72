delete from bd_refrelation;
